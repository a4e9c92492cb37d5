/*
 * Collects usage events and sends them through SendTask; each event is a JSON object with a url
 * and a millisecond ts string. report builds an event, and enqueue adds it to pending, posts a
 * copy of pending to handler as an EventTask, then clears pending. So each post normally carries
 * one event. flushPending sends directly, first adding an empty-url event when nothing is pending.
 * Registered listeners are notified from SendTask when the server's data version changes.
 */
package com.ht.ShakeMovie.stats;

import android.content.Context;
import android.os.Handler;

import com.ht.ShakeMovie.AppState;
import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.model.Ticket;
import com.ht.ShakeMovie.service.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import will.util.AppUtils;
import will.util.InstallInfo;

public final class StatReporter {
    /**
     * Guarded by synchronizing on the list itself, and emptied after each hand-off.
     */
    private static ArrayList pending;
    static Handler handler;
    static List listeners;

    static {
        // The no-argument Handler binds to the Looper of the thread that first loads this class,
        // and throws if that thread has none.
        handler = new Handler();
        pending = new ArrayList();
    }

    /**
     * Because enqueue clears pending after every add, the batch sent here is normally just the
     * empty-url event.
     */
    public static void flushPending() {
        synchronized (pending) {
            if (pending.size() == 0) {
                pending.add(buildEvent(""));
            }
        }
        synchronized (pending) {
            if (pending.size() > 0) {
                new SendTask(new ArrayList(pending)).execute(new Void[0]);
                pending.clear();
            }
        }
    }

    /**
     * Install time falls back from the platform value to the stored first-install time, then to
     * the last update time. For example, 0, 0 and an update time of 1000 give 1000, which is saved
     * only when saveLocally is set. Unlike the other reports, this URL does not go through
     * appendCommonParams.
     */
    public static void reportInstall(Context context, boolean saveLocally, int versionCode) {
        InstallInfo info = AppUtils.getInstallInfo();
        long installTime = info.getInstallTime(context);
        long lastUpdateTime = info.getLastUpdateTime(context);
        if (installTime == 0) {
            installTime = AppPreferences.getFirstInstallTime();
            if (installTime == 0) {
                installTime = lastUpdateTime;
            }
            if (saveLocally) {
                AppPreferences.setFirstInstallTime(installTime);
            }
        }
        report(String.format(
                "%s/v/stat/install?uid=%s&geo=%s,%s&city=%s&installtime=%s&lastupdate=%s&startuptime=%s&os=android&v=%d&ch=%s",
                new Object[]{AppState.serverUrl, AppState.getAuthKey(), Double.valueOf(AppState.fallbackLocation.getLatitude()), Double.valueOf(AppState.fallbackLocation.getLongitude()), AppState.city, String.valueOf(installTime), String.valueOf(lastUpdateTime), String.valueOf(System.currentTimeMillis()), Integer.valueOf(versionCode), AppState.umengChannel}));
    }

    /**
     * Created lazily as a CopyOnWriteArrayList, so iteration in SendTask works on a snapshot. A
     * listener added twice is notified twice.
     */
    public static void addListener(StatListener listener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList();
        }
        listeners.add(listener);
    }

    public static void reportClickTicket(Ticket ticket) {
        report(MovieApi.appendCommonParams(String.format("%s/v/stat/clickticket?vender=%s&cid=%s&mid=%s&ticket=%d",
                new Object[]{AppState.serverUrl, ticket.vender, ticket.cinemaId, ticket.movieId, Integer.valueOf(ticket.ticketType)})));
    }

    public static void report(String url) {
        enqueue(buildEvent(url));
    }

    private static void enqueue(JSONObject event) {
        if (event == null) {
            return;
        }
        synchronized (pending) {
            pending.add(event);
            // Always true after the add. The copy is needed because pending is cleared straight
            // after posting.
            if (pending.size() > 0) {
                handler.post(new EventTask(new ArrayList(pending)));
                pending.clear();
            }
        }
    }

    public static void removeListener(StatListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public static void reportUserPrefer(String movieId) {
        report(MovieApi.appendCommonParams(String.format("%s/v/stat/userprefer?mid=%s", new Object[]{AppState.serverUrl, movieId})));
    }

    public static void reportClickTbTel(String tbid) {
        report(MovieApi.appendCommonParams(String.format("%s/v/stat/clicktbtel?tbid=%s", new Object[]{AppState.serverUrl, tbid})));
    }

    /**
     * Returns null only if building the JSON throws; enqueue drops such events.
     */
    private static JSONObject buildEvent(String url) {
        JSONObject event = null;
        try {
            event = new JSONObject();
            event.put("url", url);
            event.put("ts", String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
        }
        return event;
    }
}
