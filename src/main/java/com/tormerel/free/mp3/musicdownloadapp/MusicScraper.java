/*
 * Builds a list of playable tracks on a background thread and installs it on the given ListView.
 * run starts an AsyncTask: its doInBackground collects rows from the music site's HTML and from
 * the cloud track JSON API, and its onPostExecute builds a ResultListviewAdapter on the main
 * thread. The adapter field is set only there, so getAdapter returns null, or the previous run's
 * adapter, until the latest run finishes. fetch is the blocking HTTP GET that both sources share.
 */
package com.tormerel.free.mp3.musicdownloadapp;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ListView;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Lists tracks from the music site (a genre page, or its search) and from the cloud track service
 * (a search), then shows them in the given ListView. Results arrive after run returns.
 */
public class MusicScraper {
    /**
     * Written only in onPostExecute on the main thread; when runs overlap, whichever finishes last
     * wins.
     */
    private ResultListviewAdapter adapter;

    /**
     * source is a page URL when isPage is true, else a search term. cloud searches the cloud track
     * service too, site takes tracks from the music site; site tracks come first.
     */
    public void run(final Activity activity, final ListView listview, final String source,
                    final Boolean cloud, final Boolean site, final Boolean isPage) {
        // The network work stays in doInBackground, and only onPostExecute touches the views.
        new AsyncTask<Void, Void, ArrayList<ResultDataItem>>() {
            @Override
            protected ArrayList<ResultDataItem> doInBackground(Void... params) {
                ArrayList<ResultDataItem> items = new ArrayList<ResultDataItem>();
                // A source that fails to answer adds no items; the other source still runs.
                if (site) {
                    try {
                        // A page URL is fetched as given. A term is URL-encoded into the
                        // quicksearch, so blues gives ...quicksearch=blues and hip hop gives
                        // ...quicksearch=hip+hop.
                        String url = isPage ? source
                                : "https://freemusicarchive.org/search/?quicksearch=" + URLEncoder.encode(source, "UTF-8");
                        // Each .play-item carries its track as JSON in data-track-info, giving a
                        // row titled Artist - Title, such as Garage Static - Loud Cables. A
                        // missing image becomes an empty string. A missing artistName, title or
                        // playbackUrl throws and ends the site part, but rows already added stay.
                        for (Element track : Jsoup.parse(fetch(url)).select(".play-item")) {
                            JSONObject info = new JSONObject(track.attr("data-track-info"));
                            items.add(new ResultDataItem(info.getString("artistName") + " - " + info.getString("title"),
                                    info.optString("image"), info.getString("playbackUrl")));
                        }
                    } catch (Exception e) {

                    }
                }
                if (cloud) {
                    try {
                        // The same id is used both in the query and appended to each stream URL.
                        String id = new Settings().getCloudID(activity);
                        JSONArray tracks = new JSONArray(fetch("https://api.soundcloud.com/tracks?q="
                                + URLEncoder.encode(source, "UTF-8") + "&client_id=" + URLEncoder.encode(id, "UTF-8")));
                        for (int i = 0; i < tracks.length(); i++) {
                            JSONObject track = tracks.getJSONObject(i);
                            // Only tracks with streamable set to true are kept; a missing flag
                            // counts as false.
                            if (track.optBoolean("streamable")) {
                                // A JSON-null artwork_url becomes an empty image URL. The stream
                                // URL gets the unencoded id appended, so tracks/201/stream becomes
                                // tracks/201/stream?client_id=stub-client-two.
                                items.add(new ResultDataItem(track.getString("title"),
                                        track.isNull("artwork_url") ? "" : track.getString("artwork_url"),
                                        track.getString("stream_url") + "?client_id=" + id));
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                // Site rows come before cloud rows, each in its source's own order. With both
                // flags false, the list is empty.
                return items;
            }

            @Override
            protected void onPostExecute(ArrayList<ResultDataItem> items) {
                // A new adapter is built even for an empty list, so the ListView always receives
                // one once a run ends.
                adapter = new ResultListviewAdapter(activity, items);
                listview.setAdapter(adapter);
            }
        }.execute();
    }

    public ResultListviewAdapter getAdapter() {
        return adapter;
    }

    /**
     * Blocking GET that builds a new client per call, with two-minute connect and read timeouts.
     * The whole body is read into a string.
     */
    private static String fetch(String url) throws Exception {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(120, TimeUnit.SECONDS);
        client.setReadTimeout(120, TimeUnit.SECONDS);
        return client.newCall(new Request.Builder().url(url).build()).execute().body().string();
    }
}
