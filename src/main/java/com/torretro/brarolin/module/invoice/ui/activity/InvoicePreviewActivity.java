/*
 * Downloads an invoice PDF for the id passed to start and hands it to the PDF viewer. onCreate
 * binds the save button, reads the id, sets the title and then starts the download, so the id is
 * read before the URL is built. The request runs on OkHttp's background thread. A loading
 * indicator is shown before it and dismissed on each outcome. Any failure shows a toast and closes
 * the screen, while success writes the body to a file, opens it and closes the screen.
 */
package com.torretro.brarolin.module.invoice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixdevan.module.business.core.http.ssl.SslHelper;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.util.AppNavigator;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.util.MapStyleFiles;
import brarolin.dz.base.util.PathUtil;
import brarolin.dz.business.core.http.ServerConfig;
import brarolin.dz.business.core.http.loading.LoadingManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class InvoicePreviewActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private Button saveButton;
    /**
     * Read from the "id" extra; it names both the local file and the remote path, so id 42 gives
     * 42.pdf in the invoice PDF directory and .../downpdf/42.pdf on the server.
     */
    private String invoiceId;

    public static void start(Context from, String id) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.setClass(from, InvoicePreviewActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_preview);
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }

    private void onRetry() {
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        initData();
        onCommonUsedSaved();
    }

    private void onCommonUsedSaved() {
        final File newPdf = new File(PathUtil.getInvoicePdfDir(), invoiceId + ".pdf");
        LoadingManager.getInstance().show(this);
        final String pdfUrl = ServerConfig.getServerHost() + "dzcx_ck/m/v2/bag/downpdf/" + invoiceId + ".pdf";
        Request request = new Request.Builder().url(pdfUrl).build();
        // enqueue returns at once; the callbacks below run off the UI thread, so the toast and
        // loading steps are posted through runOnUiThread.
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(() -> {
                    showDownloadFailure();
                });
            }

            // Shared by the network-failure, HTTP-error and file-copy paths; dismissing here
            // covers the onFailure path, where no other dismiss is posted.
            private void showDownloadFailure() {
                ToastUtils.showShortToast("下载电子发票失败!");
                LoadingManager.getInstance().dismiss();
                finish();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // Posted before the status check so the indicator goes away for both successful
                // and unsuccessful HTTP responses.
                runOnUiThread(() -> {
                    dismissLoading();
                });
                // A non-2xx status closes the response and is handled like a network failure,
                // returning before anything is copied to the file.
                if (!response.isSuccessful()) {
                    response.close();
                    runOnUiThread(() -> {
                        showDownloadFailure();
                    });
                    return;
                }
                // The copy and the viewer intent run on the callback thread; an IOException from
                // writing the file lands in the catch and shows the same failure toast.
                final InputStream is = response.body().byteStream();
                try {
                    MapStyleFiles.copyStream(is, newPdf);
                    AppNavigator.buildOpenPdfIntent(InvoicePreviewActivity.this, newPdf);
                    finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        showDownloadFailure();
                    });
                }
            }

            private void dismissLoading() {
                LoadingManager.getInstance().dismiss();
            }
        });
    }

    /**
     * Builds a new client for each call, with 20-second write and read timeouts and the socket
     * factory and trust manager that SslHelper returns for null arguments.
     */
    private OkHttpClient getOkHttpClient() {
        SslHelper.SslConfig sslConfig = SslHelper.getSslSocketFactory(null, null, null);
        return new OkHttpClient.Builder()
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager)
                .build();
    }

    private void initData() {
        readIntentExtras();
        initHeader();
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            invoiceId = extras.getString("id");
        }
    }

    private void initHeader() {
        initTitle();
    }

    private void initTitle() {
        setHeaderLeftTitle("发票预览");
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        int i = v.getId();
        if (i == R.id.btn_save) {
            ToastUtils.showShortToast("保存到手机");
        }
    }
}
