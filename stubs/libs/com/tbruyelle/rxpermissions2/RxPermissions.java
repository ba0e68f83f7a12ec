// Stand-in for RxPermissions2 (com.tbruyelle.rxpermissions2.RxPermissions), which no registry
// serves. requestEach asks for the permissions not yet granted through a headless fragment, and
// once the user has answered (at once when nothing is missing) emits one Permission each,
// granted when checkSelfPermission says so.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {

    private static final int REQUEST_CODE = 42;

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    emit(emitter, permissions);
                    return;
                }
                Asker asker = new Asker();
                asker.mAnswered = new Runnable() {
                    @Override
                    public void run() {
                        emit(emitter, permissions);
                    }
                };
                ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction()
                        .add(asker, Asker.class.getName()).commitNowAllowingStateLoss();
                asker.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
            }
        });
    }

    private void emit(ObservableEmitter<Permission> emitter, String[] permissions) {
        for (String permission : permissions) {
            emitter.onNext(new Permission(permission, isGranted(permission)));
        }
        emitter.onComplete();
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Receives the user's answer to the permission request, then goes. */
    public static class Asker extends Fragment {

        private Runnable mAnswered;

        /**
         * Unlike RxPermissions, which reads grantResults, this stub ignores requestCode and
         * grantResults: emit re-checks each requested permission with checkSelfPermission, and the
         * fragment removes itself after the first answer.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (mAnswered != null) {
                mAnswered.run();
            }
        }
    }
}
