/*
 * Stand-in for the ad SDK's server settings: ETC_1 "1" puts the footer banner where a header is
 * asked for; here it stays "0".
 */
package engine.app.server.v2;

public class Slave {
    public static String ETC_1 = "0";
}
