/*
 * Downloads a URL to a file path in the background, reporting the running byte count as progress.
 * It ends with true on success, or with false and a stored error message. doInBackground asks
 * requestInputStream for the response body, then fileWrite copies it into a temporary file and
 * renames that onto the target. The HTTP client kept in a field is shut down in every case once
 * the work ends.
 */
package com.ixsarix.macaushop;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载文件到指定路径并回报进度
 */
public class DownloadAsyncTask extends AsyncTask<String, Integer, Boolean> {
	protected String errorMessage;
	/**
	 * Set from the response Content-Length, which is negative when the server gives no length.
	 */
	protected int size;
	private HttpClient httpClient;
	
	/**
	 * Lets fileWrite report progress without calling publishProgress itself; doInBackground
	 * supplies an instance that forwards to it.
	 */
	private interface OnProgressUpdateListener {
        void onProgressUpdate(int progress);
    }
	
	@Override
    protected Boolean doInBackground(String... params) {
        // params must hold the URL first and the target file path second.
        String url = params[0];
        String path = params[1];
        try {
            final InputStream in = requestInputStream(url);
            // 非200回应时没有数据流
            if (in == null) {
                throw new IOException("Unexpected HTTP status");
            }
            fileWrite(in, path, new OnProgressUpdateListener() {
                public void onProgressUpdate(int progress) {
                    publishProgress(progress);
                }
            });
        } catch (ClientProtocolException e) {
            errorMessage = e.getMessage();
            // onPostExecute gets false; callers read the reason from getErrorString().
            return false;
        } catch (IOException e) {
            errorMessage = e.getMessage();
            return false;
        } finally {
            if (httpClient != null) httpClient.getConnectionManager().shutdown();
        }
        return true;
    }

    /**
     * 写文件
     * @param in
     * @param path
     * @param listener
     * @throws IOException
     */
    private void fileWrite(final InputStream in, String path, OnProgressUpdateListener listener) throws IOException {
        // written beside path and moved there whole, so a broken or cancelled download keeps the old file
        final File file = createFile(path + ".part");
        FileOutputStream fileOutputStream = new FileOutputStream(file); //用1024字节的缓冲区读取并写入文件
        try {
            byte[] buffer = new byte[1024];
            int progress = 0;
            int readBytes = 0;
            while (!isCancelled() && (readBytes = in.read(buffer)) != -1) {
                // progress is the total number of bytes written so far, not a percentage, e.g.
                // reads of 1024, 1024 and 952 bytes report 1024, 2048 and 3000.
                progress += readBytes;
                fileOutputStream.write(buffer, 0, readBytes);
                if (listener != null) listener.onProgressUpdate(progress);
            }
        } finally {
            fileOutputStream.close();
            in.close();
        }
        // Only a finished, uncancelled copy replaces path; a failed rename becomes an IOException
        // that doInBackground reports as false.
        if (!isCancelled() && !file.renameTo(new File(path))) throw new IOException("Cannot write " + path);
    }

    /**
     * 请求数据流
     * @param url
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    private InputStream requestInputStream(String url) throws ClientProtocolException, IOException {
        InputStream result = null;

        final HttpGet httpGet = new HttpGet(url);
        // Stored in the field so that doInBackground's finally block can shut down its connections
        // after the body has been read.
        httpClient = new DefaultHttpClient();
        HttpResponse httpResponse = httpClient.execute(httpGet);
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
    		final HttpEntity httpEntity = httpResponse.getEntity();
    		size = (int) httpEntity.getContentLength();		
    		result = httpEntity.getContent();
        }
        return result;
    }
    
    /**
     * 创建文件
     * @param path
     * @throws IOException
     */
    private File createFile(String path) throws IOException {
    	File file = new File(path);
    	// An existing file at this path is kept, and the FileOutputStream opened on it afterwards
    	// truncates it.
    	file.createNewFile();
    	return file;
    }
    
    public String getErrorString() {
        return errorMessage;
    }
}
