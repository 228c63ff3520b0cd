package voice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.morlunk.jumble.model.Server;

import java.util.ArrayList;
import java.util.List;

/** The database of Mumble servers the app has connected to. */
public class AlertManager extends SQLiteOpenHelper {

    private SQLiteDatabase db;

    public AlertManager(Context context) {
        super(context, "mumble_servers.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE server (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, host TEXT, "
                + "port INTEGER, username TEXT, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Opens the database. */
    public void initialize() {
        db = getWritableDatabase();
    }

    public List<Server> getServers() {
        List<Server> servers = new ArrayList<>();
        Cursor cursor = db.query("server", new String[] { "_id", "name", "host", "port", "username", "password" },
                null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                servers.add(new Server(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3),
                        cursor.getString(4), cursor.getString(5)));
            }
        } finally {
            cursor.close();
        }
        return servers;
    }

    /** Stores the server and gives it the new row's id. */
    public void addServer(Server server) {
        ContentValues values = new ContentValues();
        values.put("name", server.getName());
        values.put("host", server.getHost());
        values.put("port", server.getPort());
        values.put("username", server.getUsername());
        values.put("password", server.getPassword());
        server.setId(db.insert("server", null, values));
    }
}
