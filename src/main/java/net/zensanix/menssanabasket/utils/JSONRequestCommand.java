package net.zensanix.menssanabasket.utils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Base of the read commands: GETs a URL and hands back the response body.
 */
public class JSONRequestCommand {

    private HttpGet request;

    /**
     * Any status other than 200 is an IOException.
     */
    protected InputStream requestStream(String url) throws IOException {
        request = new HttpGet(url);
        HttpResponse response = new DefaultHttpClient().execute(request);
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode != HttpStatus.SC_OK) {
            throw new IOException("Error " + statusCode + " for URL " + url);
        }
        return response.getEntity().getContent();
    }

    /**
     * Aborts the request in flight, if any.
     */
    public void cancel() {
        if (request != null) request.abort();
    }
}
