package com.zenbefen.android.factory.videocache;

import java.util.Observable;

/**
 * Tells the cache screens (Watcher observers) that the downloads have changed.
 */
public class DataChanger extends Observable {

    private static DataChanger instance;

    private DataChanger() {
    }

    public static synchronized DataChanger getInstance() {
        if (instance == null) {
            instance = new DataChanger();
        }
        return instance;
    }

    public void notifyDownloadDataChange() {
        setChanged();
        notifyObservers();
    }
}
