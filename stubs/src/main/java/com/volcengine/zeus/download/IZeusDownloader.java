/*
 * Stand-in for the plugin framework (a host program for plugins, not rebuilt here): only the
 * members the SDK calls, doing the plainest work that lets the SDK run.
 */
package com.volcengine.zeus.download;

import android.content.Context;

import java.util.List;

/**
 * The downloader the framework asks for through GlobalParam's provider.
 */
public interface IZeusDownloader {
    void download(Context context, String url, String fileName, boolean range, String filePath,
                  int retryTimes, String md5, List<String> backupUrls,
                  IDownloadListener listener, IDownloadInterceptor interceptor);

    interface IDownloadListener {
        void onStart();

        void onProgress(long curBytes, long totalBytes);

        void onSuccess(String savePath, String fileName, long downloadTime);

        void onFailed(Throwable e, int code, String message);
    }

    interface IDownloadInterceptor {
        boolean intercept();
    }

    interface Provider {
        IZeusDownloader provide();
    }
}
