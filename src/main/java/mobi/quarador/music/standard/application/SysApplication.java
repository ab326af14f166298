package mobi.quarador.music.standard.application;

import android.app.Application;

public class SysApplication extends Application {
    private static SysApplication instance;

    public static SysApplication getInstance() {
        return instance;
    }
}
