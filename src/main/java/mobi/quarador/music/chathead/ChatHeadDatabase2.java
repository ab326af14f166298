/*
 * SQLite helper at schema version 1 for a database file in a hidden .escapex folder under the
 * app's files directory, holding one table of package names with x and y integers.
 */
package mobi.quarador.music.chathead;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

import mobi.quarador.music.standard.application.SysApplication;

public final class ChatHeadDatabase2 extends SQLiteOpenHelper {
    public ChatHeadDatabase2(final Context context) {
        // The path is built from SysApplication, so its instance must exist before this helper is
        // created.
        super(context, SysApplication.getInstance().getFilesDirPath() + File.separator
                + ".escapex" + File.separator + "chathead.db", null, 1);
    }

    @Override
    public final void onCreate(final SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(
                "CREATE TABLE chatheadTable (_id INTEGER PRIMARY KEY,packagename TEXT,x INTEGER ,y INTEGER  )"
        );
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int n, final int n2) {
        // Any version change drops the table and recreates it empty, so stored rows are lost.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS chatheadTable");
        this.onCreate(sqLiteDatabase);
    }
}
