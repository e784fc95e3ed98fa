/*
 * Sends one file, plus optional text fields, to a URL as a multipart/form-data POST over
 * HttpURLConnection and reports back through FileUploadListener. upload builds the body by hand: a
 * leading line break, one text part per params entry, a part named img holding the file bytes, and
 * then the closing boundary. While copying the file it calls onProgress after each chunk. After
 * the copy it reads the response and passes the status code, the text and the headers to onFinish.
 * Failures end in onFinish with code -1 and the exception message. The call blocks, so it must run
 * off the Android main thread.
 */
package com.zx.imoa.HttpConnect.Config;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FileUploader {

    private static final String TAG = "uploadFile";
    /**
     * Used as both the read and the connect timeout in milliseconds; 100,000,000 ms is about 27.8
     * hours.
     */
    private static final int TIME_OUT = 100000000;
    private static final String CHARSET = "utf-8";
    /**
     * Each boundary line is PREFIX + BOUNDARY + LINE_END, and the closing one adds PREFIX again,
     * as multipart framing requires.
     */
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";

    /**
     * 上传文件
     *
     * @param url      请求路径
     * @param file     文件对象
     * @param params   请求参数
     * @param listener 上传的监听
     */
    public static void upload(final String url, final File file,
                              final Map<String, String> params, final FileUploadListener listener) {

        // A fresh random UUID per call separates the parts, so it must not appear in any field
        // value or in the file bytes.
        final String BOUNDARY = UUID.randomUUID().toString();
        URL url2;
        try {
            url2 = new URL(url);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url2
                    .openConnection();
            httpURLConnection.setReadTimeout(TIME_OUT);
            httpURLConnection.setConnectTimeout(TIME_OUT);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Charset", "utf-8");
            httpURLConnection.setRequestProperty("connection", "keep-alive");
            // The boundary declared here must match the one written between parts, or the server
            // cannot split the body.
            httpURLConnection.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + BOUNDARY);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);

            // When file is null, nothing is written or read and the listener is never called.
            if (file != null) {
                OutputStream getOutputStream = httpURLConnection
                        .getOutputStream();
                DataOutputStream dos = new DataOutputStream(getOutputStream);
                StringBuffer contentBody = new StringBuffer();
                // The body opens with a bare line break before the first boundary, which multipart
                // parsers skip as preamble.
                contentBody.append(LINE_END);
                // Each params entry becomes its own text part, and StringBuffer appends a null
                // value as the text null.
                if (params != null && !params.isEmpty()) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        contentBody.append(PREFIX);
                        contentBody.append(BOUNDARY);
                        contentBody.append(LINE_END);
                        contentBody
                                .append("Content-Disposition: form-data; name=\""
                                        + key + "\"" + LINE_END);
                        contentBody
                                .append("Content-Type: text/plain; charset="
                                        + CHARSET + LINE_END);
                        contentBody.append("Content-Transfer-Encoding: 8bit"
                                + LINE_END);
                        contentBody.append(LINE_END);
                        contentBody.append(value);
                        contentBody.append(LINE_END);
                    }
                }
                contentBody.append(PREFIX);
                contentBody.append(BOUNDARY);
                contentBody.append(LINE_END);
                // The file part always uses the field name img, which is the name the server must
                // read it under.
                contentBody
                        .append("Content-Disposition: form-data; name=\"" + "img"
                                + "\"; filename=\"" + file.getName() + "\""
                                + LINE_END);
                contentBody
                        .append("Content-Type: application/octet-stream; charset="
                                + CHARSET + LINE_END);
                contentBody.append(LINE_END);
                // All part headers go out in one write, so the file bytes start right after the
                // blank line.
                dos.write(contentBody.toString().getBytes());
                InputStream is = new FileInputStream(file);
                byte[] bytes = new byte[1024];
                // Example: a 2048-byte file read in full 1024-byte chunks reports (1024, 0.5) and
                // then (2048, 1.0); an empty file never enters the loop, so there is no division
                // by zero.
                long total = file.length();
                Log.i("cky", "total=" + total);
                int len = 0;
                long count = 0;
                while ((len = is.read(bytes)) != -1) {
                    count = count + len;
                    dos.write(bytes, 0, len);
                    listener.onProgress(count, 1.0 * count / total);
                }
                is.close();

                // The line break ends the file part, and the boundary with the trailing PREFIX
                // marks the end of the whole body.
                dos.write(LINE_END.getBytes());
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
                        .getBytes();
                dos.write(end_data);
                dos.flush();
                // getResponseCode sends the written request and waits for the reply, and the code
                // is kept for onFinish.
                int responseCode = httpURLConnection.getResponseCode();
                // The header buffer is emptied and reused to collect the response text.
                contentBody.setLength(0);
                // For HTTP error codes getInputStream throws IOException, so onFinish is then
                // called from the catch below with -1.
                BufferedReader bufferReader = new BufferedReader(
                        new InputStreamReader(httpURLConnection.getInputStream()));
                String line;
                while ((line = bufferReader.readLine()) != null) {
                    // readLine drops line breaks, so a multi-line response reaches onFinish joined
                    // into one line.
                    contentBody.append(line);
                }
                listener.onFinish(responseCode, contentBody.toString(), httpURLConnection.getHeaderFields());

            }
        } catch (MalformedURLException e) {
            // new URL throws this for a malformed address, and it is reported like the other
            // failures, with code -1 and null headers.
            e.printStackTrace();
            listener.onFinish(-1, e.getMessage(), null);
        } catch (IOException e) {
            e.printStackTrace();
            // -1, as HttpURLConnection gives when there is no valid HTTP code, tells the failure.
            listener.onFinish(-1, e.getMessage(), null);
        }
    }

    /**
     * Both methods run on the thread that called upload, and the listener must not be null because
     * it is called without a check.
     */
    public interface FileUploadListener {

        void onFinish(int httpCode, String results, Map<String, List<String>> getHeaderFields);

        /**
         * count is the number of bytes written so far, and value is that count as a fraction of
         * file.length().
         */
        void onProgress(long count, double value);
    }

}
