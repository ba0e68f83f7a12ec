// 替身：AndroidPdfViewer (com.github.barteksc.pdfviewer) 的 PDFView：用系统的 android.graphics.pdf.PdfRenderer
// 把各页画在一个纵向列表里（滑到哪页画哪页）；打不开或画不了时显示一句提示。没有缩放。只含本工程用到的成员。
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PDFView extends RelativeLayout {
    private final ListView mPageList;
    private final TextView mMessage;
    private PdfRenderer mRenderer;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPageList = new ListView(context);
        mPageList.setDividerHeight(0);
        addView(mPageList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMessage = new TextView(context);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setVisibility(GONE);
        addView(mMessage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    private void load(Uri uri, int defaultPage) {
        closeRenderer();
        try {
            ParcelFileDescriptor fd = getContext().getContentResolver().openFileDescriptor(uri, "r");
            // The file is opened synchronously on the calling thread, whereas the library decodes
            // the document in the background.
            mRenderer = new PdfRenderer(fd);
        } catch (Throwable e) {
            // 文件不存在、不是 PDF，或运行环境画不了 PDF
            mPageList.setAdapter(null);
            // A failure only shows this message; nothing is thrown or passed back to the caller.
            mMessage.setText("无法显示此文件");
            mMessage.setVisibility(VISIBLE);
            return;
        }
        mMessage.setVisibility(GONE);
        mPageList.setAdapter(new PageAdapter());
        mPageList.setSelection(Math.max(0, Math.min(defaultPage, mRenderer.getPageCount() - 1)));
    }

    private void closeRenderer() {
        if (mRenderer != null) {
            mRenderer.close();
            mRenderer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        closeRenderer();
    }

    private Bitmap renderPage(int index, int width) {
        PdfRenderer.Page page = mRenderer.openPage(index);
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()),
                    Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            page.close();
        }
    }

    private class PageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mRenderer == null ? 0 : mRenderer.getPageCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView pageView = (ImageView) convertView;
            if (pageView == null) {
                pageView = new ImageView(getContext());
                pageView.setAdjustViewBounds(true);
                pageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            int width = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
            try {
                // Each page is rendered on the UI thread every time its row is bound, with no
                // cache, unlike the library's background rendering and page cache.
                pageView.setImageBitmap(renderPage(position, width));
            } catch (Throwable e) {
                pageView.setImageBitmap(null);
            }
            return pageView;
        }
    }

    /** fromUri 返回的配置，load() 时才打开文件 */
    public class Configurator {
        private final Uri mUri;
        private int mDefaultPage;

        private Configurator(Uri uri) {
            mUri = uri;
        }

        public Configurator defaultPage(int defaultPage) {
            mDefaultPage = defaultPage;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            // 本替身没有缩放，双击无事可做
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            // PdfRenderer 没有这个开关，按它的默认方式画页面
            return this;
        }

        public void load() {
            PDFView.this.load(mUri, mDefaultPage);
        }
    }
}
