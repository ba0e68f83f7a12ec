/*
 * Lists the files in the "download" directory under the home directory, newest first, and opens a
 * tapped file with another app. preparedCreate inflates the layout and binds the views, initView
 * sets up the list, divider and adapter, and initData starts loadDownFiles. The scan runs on the
 * io scheduler and hands its array to the main thread, where loadStateLayout shows empty (1),
 * content (2) or failure (3). Retry repeats the scan, and onDestroy disposes it.
 */
package com.telvilia.smartre.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.interfaces.OnClickItemListener;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.adapter.DownDocAdapter;
import com.telvilia.smartre.utils.FileUtils;
import com.telvilia.smartre.utils.IntentUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.telvilia.smartre.views.RecycleViewDivider;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 已下载资料
 */
public class DownloadedDocActivity extends BaseActivity {
    /**
     * Not private, because the generated ViewBinder assigns these fields directly during
     * ButterKnife.bind.
     */
    @Bind(R.id.loadStateLayout)
    LoadStateLayout loadStateLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    private Disposable mDisposable;
    private DownDocAdapter mAdapter;

    @Override
    public void preparedCreate(Bundle bundle) {
        setContentView(R.layout.activity_downloaded_doc);
        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        initTitle("\u5df2\u4e0b\u8f7d\u8d44\u6599");
        initLoadStateLayout(loadStateLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The divider is 0.5dp high, converted to pixels for this screen.
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,
                DensityUtil.dp2px(mContext, 0.5f),
                getResources().getColor(R.color.color_DFDFDF)));
        // The adapter is created once and reused if initView runs again.
        if (mAdapter == null) {
            mAdapter = new DownDocAdapter(mContext);
            mAdapter.setOnClickItemListener(new OnClickItemListener() {
                @Override
                public void clickSwipeMenu(int pos) {

                }

                @Override
                public void clickItem(int pos) {
                    // openFile returning false means no app could open the file, and a toast says
                    // so.
                    if (!IntentUtils.openFile(mContext, mAdapter.getItem(pos))) {
                        ToastUtils.showLongToast("\u8be5\u6587\u4ef6\u65e0\u6cd5\u6253\u5f00\uff01");
                    }
                }

                @Override
                public void longClickItem(int pos) {

                }
            });
        }
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData(Bundle bundle) {
        loadDownFiles();
    }

    private void loadDownFiles() {
        Observable.create(new ObservableOnSubscribe<File[]>() {

            @Override
            public void subscribe(ObservableEmitter<File[]> e) throws Exception {
                String dir = FileUtils.getDirInHome("download");
                // With no storage directory, or no directory on disk, an empty array is emitted,
                // which the observer shows as the empty state.
                if (TextUtils.isEmpty(dir)) {
                    e.onNext(new File[0]);
                } else {
                    File file = new File(dir);
                    if (file.exists() && file.isDirectory()) {
                        File[] files = file.listFiles();
                        // 按修改时间倒序
                        Arrays.sort(files, new Comparator<File>() {
                            @Override
                            public int compare(File f1, File f2) {
                                // Newest first: if f1 was modified at 200 and f2 at 100 the result
                                // is -1, so f1 comes first; comparing rather than subtracting
                                // avoids narrowing the long difference to int.
                                return f1.lastModified() > f2.lastModified() ? -1 : f1.lastModified() < f2.lastModified() ? 1 : 0;
                            }
                        });
                        e.onNext(files);
                    } else {
                        e.onNext(new File[0]);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<File[]>() {
                    @Override
                    public void accept(File[] files) throws Exception {
                        // Runs on the main thread just before onNext, which replaces state 0 with
                        // 1 or 2.
                        loadStateLayout.setState(0);
                    }
                }).subscribe(new Observer<File[]>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(File[] file) {
                // A result that arrives while the activity is closing is dropped.
                if (isFinishing()) {
                    return;
                }
                if (file == null || file.length == 0) {
                    loadStateLayout.setState(1);
                } else {
                    // The adapter receives the sorted array, so list positions follow modification
                    // time.
                    mAdapter.setData(file);
                    loadStateLayout.setState(2);
                }
            }

            @Override
            public void onError(Throwable e) {
                // An exception thrown during the scan ends here as the failure state.
                loadStateLayout.setState(3);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void clickRetryButton() {
        loadDownFiles();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a scan still pending from delivering to views being destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}
