/*
 * Downloads an update package on a background worker and reports progress to the app through local
 * broadcasts. onHandleIntent reads the URL from the down_url extra and saves the file as
 * applicationName under the external storage path. Each callback sends the
 * BROADCAST_ACTION_DOWNLOAD action with a progress extra that holds either a status text or a
 * percentage. Receivers therefore tell the states apart by the string value alone.
 */
package com.gallerel.ttgz.project.download.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.gallerel.ttgz.project.download.constant.Constants;
import com.gallerel.ttgz.project.download.utils.ExternalStrorageUtils;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownLoadService extends IntentService {
    public DownLoadService() {
        super("DownLoadService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        String down_url = intent.getStringExtra("down_url");
        // 在要发送的节点处 获取LocalBroadcastManager 对象
        final LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(this);
        // One template intent is reused, and each send wraps a copy, so a broadcast already sent
        // is not altered by the next putExtra.
        final Intent localIntent = new Intent("BROADCAST_ACTION_DOWNLOAD");// 创建一个内部广播

        RequestParams params = new RequestParams(down_url);
        params.setAutoRename(true);//自动为文件命名

        //路径
        String saveAppPath = ExternalStrorageUtils.getAbsolutePath(Constants.context);


        String appNmae = Constants.applicationName;
        params.setSaveFilePath(saveAppPath+"/"+appNmae);
        // The xUtils get call returns at once, and the callbacks arrive later as the request
        // proceeds.
        x.http().get(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onWaiting() {
            }

            //网络请求开始
            @Override
            public void onStarted() {
                localIntent.putExtra("progress", "开始下载");// 开始下载，放入一个值作为状态
                localBroadcast.sendBroadcast(new Intent(localIntent));// 发送内部广播 通知各个聚集在一起的节点

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                int _total = (int) total;
                int _current = (int) current;
                // 用long计算避免大文件时溢出，总长度未知时按0处理
                int pro = _total > 0 ? (int) ((long) _current * 100 / _total) : 0;
                // For a total of 2,000,000 and current 500,000, pro is 25, which is sent as the
                // text "25".
                localIntent.putExtra("progress", String.valueOf(pro));// 放入一个值作为状态
                localBroadcast.sendBroadcast(new Intent(localIntent));// 发送内部广播 通知各个聚集在一起的节点
            }

            //下载成功
            @Override
            public void onSuccess(File result) {
                localIntent.putExtra("progress", "下载成功");// 下载成功，放入一个值作为状态
                localBroadcast.sendBroadcast(new Intent(localIntent));// 发送内部广播 通知各个聚集在一起的节点

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only failure sends a status here; onCancelled sends nothing, so a receiver gets
                // no final message for a cancelled download.
                localIntent.putExtra("progress", "下载失败");// 下载失败，放入一个值作为状态
                localBroadcast.sendBroadcast(new Intent(localIntent));// 发送内部广播 通知各个聚集在一起的节点
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
