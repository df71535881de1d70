/*
 * Builds the weather_area table of area ids, titles and parent ids, and fills it by running SQL
 * statements read from the area_weather.sql asset. Creation imports the data inside one
 * transaction. An upgrade drops the table and repeats creation, so stored rows are replaced by the
 * asset's contents.
 */
package com.telvitia.creativelocker.content;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.telvitia.creativelocker.pluginsdk.util.TLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WeatherAreaDbHelper extends SQLiteOpenHelper
        implements WeatherAreaDbInfo
{

    public WeatherAreaDbHelper(Context context, String s, android.database.sqlite.SQLiteDatabase.CursorFactory cursorfactory,
                               int i)
    {
        super(context, s, cursorfactory, i);
        this.context = context;
    }

    public void onCreate(SQLiteDatabase sqlitedatabase)
    {
        // pid defaults to '0' when an insert leaves it out.
        sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS weather_area(area_id TEXT PRIMARY KEY , title TEXT NOT NULL,pid TEXT NOT NULL DEFAULT '0');");
        importAreaData(sqlitedatabase);
    }

    public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
        sqlitedatabase.execSQL("DROP TABLE IF EXISTS weather_area");
        onCreate(sqlitedatabase);
    }

    protected void closeCursor(Cursor cursor)
    {
        if (cursor != null)
            cursor.close();
    }

    private void importAreaData(SQLiteDatabase sqlitedatabase)
    {
        // Wrapping every imported statement in one transaction lets SQLite apply them together
        // instead of committing each one separately.
        sqlitedatabase.beginTransaction();
        try
        {
            // Each line is passed whole to execSQL, so the asset must hold one statement per line.
            InputStream inputstream = context.getAssets().open("area_weather.sql");
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream));
            String s = bufferedreader.readLine();
            // Reading stops at end of file, where readLine returns null, or at the first empty
            // line; statements after a blank line are not run.
            for (; !TextUtils.isEmpty(s); s = bufferedreader.readLine())
            {
                TLog.log("exec sql:" + s);
                sqlitedatabase.execSQL(s);
            }

            bufferedreader.close();
            inputstream.close();
        }
        catch (SQLException sqlexception)
        {
            sqlexception.printStackTrace();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        sqlitedatabase.setTransactionSuccessful();
        sqlitedatabase.endTransaction();
    }

    private Context context;
    /**
     * Matches the table name written into the SQL strings above.
     */
    protected static final String tableName = "weather_area";
}
