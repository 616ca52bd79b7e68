package com.engine;

/**
 * Singleton asked for by TransLaunchFullAdsActivity when it starts.
 */
public class AppMapperConstant {
    private static AppMapperConstant instance;

    public static AppMapperConstant getInstance() {
        if (instance == null) {
            instance = new AppMapperConstant();
        }
        return instance;
    }
}
