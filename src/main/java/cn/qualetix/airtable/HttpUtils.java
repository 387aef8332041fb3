/*
 * Sends one HTTP request on a new background thread and reports the outcome through a two-method
 * callback. doHttpRequest opens the connection, applies headers, streams an optional body, then
 * branches on the status code: a 2xx body goes to onSuccess, a 4xx error body goes to onError, and
 * any other code goes to onError with a message carrying the number. inputStream2String turns
 * either response stream into a UTF-8 string. The caller returns at once, and the callbacks run on
 * the worker thread.
 */
package cn.qualetix.airtable;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {

    /**
     * Headers, body and callback may each be null and are then skipped. The arguments are captured
     * by the task and read later on the worker thread.
     */
    public static void doHttpRequest(final String method, final String url, final Map<String, String> headers,
                                     final byte[] body, final Callback callback) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpUrlConnection = null;
                // Set just before a 2xx or 4xx callback fires, so that if that callback throws,
                // the catch block does not report the same request a second time.
                boolean answered = false;

                try {
                    httpUrlConnection = (HttpURLConnection) new URL(url).openConnection();

                    httpUrlConnection.setDoInput(true);
                    httpUrlConnection.setRequestMethod(method);
                    // Both limits are 5000 ms, and reaching either throws, which ends in the catch
                    // block.
                    httpUrlConnection.setConnectTimeout(5000);
                    httpUrlConnection.setReadTimeout(5000);
                    httpUrlConnection.setUseCaches(false);

                    if (headers != null) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            httpUrlConnection.addRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }

                    if (body != null) {
                        httpUrlConnection.setDoOutput(true);
                        // Content-Length becomes body.length and the bytes are streamed. This must
                        // come before getOutputStream, which opens the connection.
                        httpUrlConnection.setFixedLengthStreamingMode(body.length);

                        BufferedOutputStream out = new BufferedOutputStream(httpUrlConnection.getOutputStream());
                        try {
                            out.write(body, 0, body.length);
                            out.flush();
                        } finally {
                            out.close();
                        }
                    }

                    // When a body was written, the connection is already open and this call has no
                    // effect; without a body, this call opens it.
                    httpUrlConnection.connect();
                    int statusCode = httpUrlConnection.getResponseCode();

                    // Integer division groups codes by hundreds: 204 / 100 is 2, so success; 404 /
                    // 100 is 4, so the error body is read; 301 or 500 fall to the last branch.
                    if (statusCode / 100 == 2) {
                        InputStream is = httpUrlConnection.getInputStream();

                        String result = inputStream2String(is);
                        System.out.println("done:" + result);
                        // A failed read throws and reaches the caller through onError below.
                        if (result != null && callback != null) {
                            answered = true;
                            callback.onSuccess(result);
                        }
                    } else if (statusCode / 100 == 4) {
                        InputStream is = httpUrlConnection.getErrorStream();
                        String errStr = inputStream2String(is);
                        System.out.println("fail:" + errStr);
                        if (errStr != null && callback != null) {
                            answered = true;
                            callback.onError(errStr);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError("请求数据失败，code:" + statusCode);
                        }
                    }
                } catch (Exception e) {
                    // Any failure (bad URL, no connection, timeout, unsupported method, a failed
                    // read) ends here and reaches the caller as the exception message, which can be
                    // null, unless a callback has already been called.
                    e.printStackTrace();
                    if (callback != null && !answered) {
                        callback.onError(e.getMessage());
                    }
                } finally {
                    if (httpUrlConnection != null) {
                        // Runs on every path, including after a callback throws.
                        httpUrlConnection.disconnect();
                    }
                }
            }
        };
        new Thread(task).start();
    }


    /**
     * Reads the stream to its end in 1024-byte chunks and closes it whether or not reading
     * succeeds. Bytes are decoded as UTF-8. Throws the IOException if any read throws.
     */
    private static String inputStream2String(InputStream is) throws IOException {
        ByteArrayOutputStream baos = null;
        try {
            // create a ByteArrayOutputStream and save
            // inputstream.
            baos = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int len = -1;
            while (true) {
                try {
                    len = is.read(buff);
                    if (len == -1) {
                        break;
                    }
                    // Only len bytes are copied because the last read may fill the buffer only
                    // partly: a 2500-byte body arrives as 1024, 1024 and 452 bytes, then -1.
                    baos.write(buff, 0, len);
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
            // Decoding once, after all bytes are collected, keeps a multi-byte UTF-8 character
            // that straddles two chunks intact.
            return new String(baos.toByteArray(), "UTF-8");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Implemented by callers, and both methods run on the request's worker thread. onError may
     * receive an error body, a status message or a null exception message.
     */
    public interface Callback {
        void onSuccess(String res);

        void onError(String err);
    }
}
