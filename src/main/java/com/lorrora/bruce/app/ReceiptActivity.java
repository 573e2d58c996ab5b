/*
 * Fetches one payment's receipt as a PDF, saves it to a cache folder, renders its first page into
 * a zoomable image, and offers to open it in another app. The payment_id extra is required:
 * without it the activity finishes before any view is bound. The presenter's showLocation callback
 * hands over the response body, which is written to disk on an IO thread and passed back on the
 * main thread to onFileDownloaded; a failed write or render ends in showNoLocation, which closes
 * the screen. The menu's download entry, offered when the session has an email, calls
 * presenter.startTimer behind a progress dialog, and showLoading and hideLoading dismiss that
 * dialog with a toast or an alert.
 */
package com.lorrora.bruce.app;

import app.base.PresenterActivity;

import app.presenter.CountdownPresenter;

import app.view.LocationView;

import okhttp3.ResponseBody;

import app.util.UiUtils;

import app.dialog.ProgressDialogFragment;

import carousel.AlertDialogBuilder;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.lorrora.bruce.R;
import com.lorrora.bruce.widget.Ticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Viewer activity for receipt content. This is a simple PDF receipt viewer.
 */
public class ReceiptActivity extends PresenterActivity<CountdownPresenter> implements LocationView
{
    private ImageView receiptImage;
    private Ticker progressView;
    /**
     * Zero means missing; getLong returns 0 when the extra is absent, and onCreate then finishes.
     */
    private long paymentId;
    /**
     * The same name is used for each download, and the folder is emptied before each write, so
     * only one receipt file is kept.
     */
    private String fileName;
    /**
     * Null until a download succeeds; canOpenFile checks for that before opening.
     */
    private File pdfFile;
    private CountdownPresenter presenter;
    /**
     * Created by requestDownload; showLoading and hideLoading both dismiss it, so they expect
     * requestDownload to have run first.
     */
    private ProgressDialogFragment progressDialog;

    private boolean canOpenFile()
    {
        // From SDK 24 on any downloaded file can be opened. Below 24, files under /data are
        // refused, because another app cannot read a private path handed over as a file Uri.
        return pdfFile != null && (Build.VERSION.SDK_INT >= 24 || !pdfFile.getAbsolutePath().startsWith("/data"));
    }

    private void requestDownload()
    {
        progressDialog = ProgressDialogFragment.newInstance(getString(R.string.downloading));
        progressDialog.show(getSupportFragmentManager(), null);
        // progressDialog is assigned before startTimer, since the callbacks that follow dismiss
        // it.
        presenter.startTimer();
    }

    private void retryDownload(DialogInterface dialog, int which)
    {
        requestDownload();
    }

    private boolean onMenuItemSelected(MenuItem menuItem)
    {
        switch (menuItem.getItemId()) {
            case R.id.open_pdf:
                openPdf();
                break;
            case R.id.download_pdf:
                // Without an email on the session no download is offered; an alert explains the
                // failure instead.
                if (getUserSession().hasEmail()) {
                    new AlertDialogBuilder(this)
                        .title(R.string.download_network_title)
                        .messageText(getString(R.string.download_network_body, getUserSession().getEmail()))
                        .positiveButton(R.string.download, (dialog, which) -> retryDownload(dialog, which))
                        .negativeButton(R.string.cancel, null)
                        .display();
                } else {
                    AlertDialogBuilder.showAlert(this, R.string.download_failed, R.string.receipt_download_failed);
                }
                break;
        }
        // False is returned for every item, handled or not.
        return false;
    }

    private File downloadReceipt(ResponseBody listingDetails) throws Exception
    {
        // Lets the Callable in showLocation call the save; saveResponseToFile reports IO failure
        // as null rather than throwing.
        return saveResponseToFile(listingDetails);
    }

    private void onFileDownloaded(File pdfFile)
    {
        // Null means the write failed, and the screen closes through showNoLocation.
        if (pdfFile == null) {
            showNoLocation();
        } else {
            this.pdfFile = pdfFile;
            timber.log.Timber.d("Receipt downloaded to %s", pdfFile.getAbsolutePath());
            renderPdf();
        }
    }

    @Override protected CountdownPresenter createPresenter()
    {
        // Uses paymentId set in onCreate; loadItem starts the fetch whose outcome comes back
        // through the LocationView callbacks.
        presenter = new CountdownPresenter(this, getPrefs(), paymentId);
        presenter.loadItem();
        return presenter;
    }

    private void openPdf()
    {
        if (!canOpenFile()) {
            return;
        }

        Intent openIntent = new Intent();
        openIntent.setAction(Intent.ACTION_VIEW);
        // Below SDK 24 a plain file Uri is passed, which canOpenFile allows only outside /data.
        // From 24 on, the file goes through the app's FileProvider with a read grant for the
        // receiving app, and the authority packageName + ".file_provider" must match the provider
        // declared for this app.
        if (Build.VERSION.SDK_INT < 24) {
            openIntent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
        } else {
            openIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".file_provider", pdfFile);
            openIntent.setDataAndType(uri, "application/pdf");
        }
        // A chooser lets the user pick the viewing app each time.
        startActivity(Intent.createChooser(openIntent, getString(R.string.open_receipt)));
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        final String title = getIntentExtras().getString("title", "");
        actionBar.setBarContent(title, R.drawable.ic_back, R.drawable.ic_menu);

        paymentId = getIntentExtras().getLong("payment_id");
        // A missing or zero payment id ends the screen before the layout's views are looked up.
        if (paymentId == 0) {
            finish();
            return;
        }
        fileName = String.format("Acme_%s.pdf", getIntentExtras().getString("payment_tag", ""));

        receiptImage = findViewById(R.id.receipt_image);
        progressView = (Ticker)findViewById(R.id.progress);
    }

    @Override public void setActive(boolean active)
    {
        if (active) {
            progressView.startDelayed();
        } else {
            progressView.stop();
        }
    }

    @Override public void hideLoading()
    {
        // Reports a failed download request: the dialog closes and an alert appears while the
        // receipt stays on screen.
        progressDialog.dismiss();
        AlertDialogBuilder.showAlert(this, R.string.failed_to_get_data, R.string.receipt_request_failed);
    }

    @Override public void showLoading()
    {
        progressDialog.dismiss();
        showShortToast(R.string.receipt_saved);
    }

    @Override public void showLocation(ResponseBody listingDetails)
    {
        // The file is written on an IO thread; onFileDownloaded, and the rendering it starts, run
        // on the main thread.
        Observable.fromCallable(() -> downloadReceipt(listingDetails))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onFileDownloaded);
    }

    @Override public void showNoLocation()
    {
        timber.log.Timber.i("Failed to download file");
        // Reached from a failed write, a failed render and a load with no result, so each of them
        // closes the screen.
        finish();
    }

    private void renderPdf()
    {
        // The descriptor, renderer and page close in reverse order when the block ends, so the
        // page closes before its renderer.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd);
             PdfRenderer.Page page = renderer.openPage(0)) {
            // Only the first page is rendered.
            // The bitmap width is the smaller screen dimension and the height follows the page
            // ratio. Example: a 612x792 page at width 1080 gives a ratio of about 1.294 and a
            // height of 1397.
            final float aspectRatio = page.getHeight() / (1.0f * page.getWidth());
            final int imageWidth = UiUtils.getScreenMinDimension(this);
            // ARGB_4444 uses two bytes per pixel, so a 1080x1397 bitmap takes about 3 MB.
            final Bitmap bitmap = Bitmap.createBitmap(imageWidth, (int)(imageWidth * aspectRatio), Bitmap.Config.ARGB_4444);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            receiptImage.setImageBitmap(bitmap);
            // The matrix sets each color channel to 255 minus its value and keeps alpha, so a
            // white pixel at 255 becomes 0.
            if (UiUtils.isDarkMode(this)) {
                // Invert the rendered colors in dark mode
                receiptImage.setColorFilter(new ColorMatrixColorFilter(new float[] {
                    -1.0f, 0.0f, 0.0f, 0.0f, 255.0f,
                    0.0f, -1.0f, 0.0f, 0.0f, 255.0f,
                    0.0f, 0.0f, -1.0f, 0.0f, 255.0f,
                    0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
            }
            PhotoViewAttacher helper = new PhotoViewAttacher(receiptImage);
            // Zoom steps are 1x, 1.65x and 2.5x.
            helper.setScaleLevels(1.0f, 1.65f, 2.5f);
        } catch (Exception e) {
            timber.log.Timber.e(e, "Failed to render pdf");
            showNoLocation();
        }
    }

    private File saveResponseToFile(ResponseBody listingDetails)
    {
        File outputFile = null;
        // The external cache is preferred; the internal cache is used when it is unavailable, and
        // its path under /data makes canOpenFile refuse the file below SDK 24.
        File cacheDir = getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = getCacheDir();
        }

        File fileDir = new File(cacheDir, "receipts");
        fileDir.mkdirs();
        // Every file already in the folder is deleted first; a failed delete is only logged.
        File[] listFiles = fileDir.listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                boolean success = file.delete();
                timber.log.Timber.i("Deleting file %s (%s)", file.getAbsolutePath(), success ? "success" : "failed");
            }
        }

        outputFile = new File(fileDir, fileName);
        try (InputStream is = listingDetails.byteStream();
             OutputStream os = new FileOutputStream(outputFile)) {
            byte data[] = new byte[4096];
            int count;

            // Copies in 4096-byte chunks until read reports the end of the stream.
            while ((count = is.read(data)) > 0) {
                os.write(data, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Null signals failure to onFileDownloaded; a partly written file stays in the folder
            // until the next download clears it.
            outputFile = null;
        }

        return outputFile;
    }

    @Override protected void onPrimaryAction()
    {
        // Item taps in the popup go to onMenuItemSelected.
        buildPopupMenu(R.menu.menu_receipt, this::onMenuItemSelected).show();
    }
}
