/*
 * Stand-in for the purchase check: nothing is sold here, so it answers unpaid.
 */
package apk.tool.patcher;

public class Premium {
    private static boolean paid = false;

    public static boolean Premium() {
        return paid;
    }
}
