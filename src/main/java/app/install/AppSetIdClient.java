package app.install;

import android.content.Context;
import android.util.Pair;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Tasks;

/** Reads the app set id and its scope through Play services' app set id API. */
public final class AppSetIdClient {
    /** The id and scope; throws when Play services is missing or fails. */
    public static Pair<String, Integer> fetch(Context context) throws Exception {
        // Tasks.await blocks until the task ends and throws on the main thread, so call this from
        // a worker.
        AppSetIdInfo info = Tasks.await(AppSet.getClient(context).getAppSetIdInfo());
        return new Pair<>(info.getId(), info.getScope());
    }
}
