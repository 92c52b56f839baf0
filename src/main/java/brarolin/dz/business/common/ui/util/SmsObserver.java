/*
 * Watches for SMS content changes and, on each change, queries the inbox for messages from the
 * last five seconds, newest first, looking for a verification text. The first body containing both
 * required keywords has its digit code extracted. That code is posted to the supplied Handler as
 * message what=1, delayed by one second. The context must be an Activity, because loading goes
 * through that activity's LoaderManager.
 */
package brarolin.dz.business.common.ui.util;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取短信验证码的辅助类的短信监听器，继承自ContentObserver
 */
public class SmsObserver extends ContentObserver {

    /**
     * The same handler is given to super to dispatch onChange callbacks and also receives the
     * extracted code.
     */
    private Handler handler;
    private Context context;
    public SmsObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // initLoader always uses id 0, and LoaderManager reuses an existing loader with that id
        // instead of creating a new one on later changes.
        super.onChange(selfChange);
        // 游标初始化
        SmsLoaderCallback smsLoaderCallback = new SmsLoaderCallback();
        ((Activity)this.context).getLoaderManager().initLoader(0, null, smsLoaderCallback);
    }


    class SmsLoaderCallback implements LoaderManager.LoaderCallbacks {

        // 收件箱地址
        private Uri smsUri = Uri.parse("content://sms/inbox");
        // 指定要查询的列名:短信内容
        private final String[] projection = new String[]{"body"};
        // 指定选择参数
        private final String[] selectionArgs = null;
        // 排序
        private final String sortOrder = "date desc";

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            deliverCursor(loader, (Cursor) data);
        }

        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // 指定筛选条件:最近5秒内的短信
            String selection = "date >" + ( System.currentTimeMillis() - 5000);
            return new CursorLoader( context, smsUri, projection, selection, selectionArgs, sortOrder);
        }

        public void deliverCursor(Loader<Cursor> loader, Cursor data) {
            readLatestCode(data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }


        private void readLatestCode(Cursor cursor) {
            if (cursor == null) {
                return;
            }
            // Rows arrive newest first, so the loop stops at the most recent matching message.
            // Bodies lacking either keyword are skipped.
            while (cursor.moveToNext()) {
                String content = cursor.getString(cursor.getColumnIndex("body"));
                if (!TextUtils.isEmpty(content) && content.contains("验证码") && content.contains("凌云")) {
                    String code = extractCode(content);
                    // Removing any pending what=1 message first means that several changes within
                    // the one-second delay deliver only the last code.
                    handler.removeMessages(1);
                    Message message = handler.obtainMessage(1);
                    message.obj = code;
                    handler.sendMessageDelayed(message, 1000);
                    break;
                }
            }
        }

        /**
         * 提取验证码
         */
        private String extractCode(String content) {
            // Every match of this pattern already has at least four digits, so the first such run
            // is returned, and the result stays empty when there is none. Example: "验证码
            // 123456，5分钟" gives "123456", since the lone digit 5 never matches.
            final String pattern = "[0-9]{4,}";
            Pattern p = Pattern.compile(pattern); //正则表达验证码
            Matcher m = p.matcher(content);
            String result = "";
            while (m.find()) {
                result = m.group();
                if (TextUtils.isEmpty(result)) {
                    continue;
                }
                if (result.length() >= 4) break;
            }
            return result;
        }
    }
}
