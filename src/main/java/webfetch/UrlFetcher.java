/*
 * Two static helpers for plain URL requests. buildQueryString turns a map into a URL-encoded
 * "k=v&k=v" string. fetchAsync reads a URL's whole response body on an AsyncTask background thread
 * and delivers it to a FetchCallback. That delivery happens in onPostExecute, on the main thread;
 * the callback gets null when the request fails.
 */
package webfetch;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Description:请求Url对应的数据，以及构造数据
 */
public class UrlFetcher
{

    public static final String LOG_TAG = "AAA";
    /**
     * 构造网络请求的参数
     */
    public static String buildQueryString(Map<String, String> params )
    {
        // A null or empty map yields "", with no separators.
        if (params == null || params.keySet().size() <= 0)
        {
            return "";
        }
        StringBuilder sBuilder = new StringBuilder();
        // Pairs follow the map's key iteration order, each followed by "&". Example: {a="1 2"}
        // gives "a=1+2&", then the trailing "&" is removed, giving "a=1+2".
        for (String key : params.keySet())
        {
            try {
                sBuilder.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(params.get(key), "UTF-8")).append("&");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected and is
                // rethrown as an AssertionError.
                throw new AssertionError(e);
            }
        }
        if (sBuilder.toString().length() > 0 )
        {
            sBuilder.deleteCharAt(sBuilder.length() - 1);
            return sBuilder.toString();
        }
        return "";

    }

    public static void fetchAsync(final String url,FetchCallback callback)
    {
        Log.e(LOG_TAG,"get : " + url);
        // Filled on the background thread and read only after the loop ends, within the same
        // doInBackground call.
        final StringBuilder result = new StringBuilder();
        AsyncTask<Void,Void,String> mFetchTask = new AsyncTask<Void, Void, String>() {

            @Override
            public String doInBackground(Void... voids) {
                InputStreamReader isr = null;
                BufferedReader reader = null;
                try {
                    URL mUrl = new URL(url);
                    URLConnection urlConnection = mUrl.openConnection();
                    urlConnection.connect();
                    isr = new InputStreamReader(urlConnection.getInputStream());
                    reader = new BufferedReader(isr);
                    String line;
                    // readLine drops line terminators and lines are joined with no separator, so a
                    // body "a\nb" arrives as "ab".
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                } catch (Throwable t) {
                    // Any failure, including a bad URL or I/O error, makes the result null, and
                    // onPostExecute passes that null to the callback.
                    t.printStackTrace();
                    return null;
                } finally {
                    try {
                        if (reader != null) {
                            // Closing the BufferedReader also closes the wrapped
                            // InputStreamReader.
                            reader.close();
                            isr.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    return result.toString();
                } catch (Throwable e){
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            public void onPostExecute(String s) {
                super.onPostExecute(s);
                // onPostExecute runs on the main thread, so the callback may touch views directly.
                callback.onResult(s);
            }
        };
        // execute() with no arguments starts the background work and returns immediately; the
        // callback fires later.
        mFetchTask.execute();
    }

    public interface FetchCallback{
        /** data is the body, or null when the fetch failed. */
        public void onResult(String data);
    }
}
