package base;

import android.app.Activity;

/** Base of the app's list screens (ChatActivity): each gives the items it shows. */
public abstract class WearBaseActivity extends Activity {
    public abstract Object getItems();
}
