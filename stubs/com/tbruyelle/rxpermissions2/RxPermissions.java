// Stand-in for RxPermissions (RxJava 2), com.tbruyelle.rxpermissions2.RxPermissions. It asks Android
// for runtime permissions through a headless fragment in the activity and emits the answers:
// request(...) one Boolean, true only when every permission is granted; requestEach(...) one
// Permission per permission, in order. Permissions already granted are answered without asking.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;
    private final FragmentManager fragmentManager;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).buffer(Math.max(permissions.length, 1)).map(answers -> {
            for (Permission p : answers) {
                if (!p.granted) {
                    return false;
                }
            }
            return true;
        });
    }

    public Observable<Permission> requestEach(final String... permissions) {
        if (permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request requires at least one permission");
        }
        return Observable.defer(() -> requestNow(permissions));
    }

    private Observable<Permission> requestNow(String[] permissions) {
        RxPermissionsFragment fragment = fragment();
        List<Observable<Permission>> answers = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        for (String permission : permissions) {
            // Unlike RxPermissions, which answers a permission revoked by device policy as denied
            // without asking, this stub asks for it like any other permission not yet granted.
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                answers.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            PublishSubject<Permission> subject = fragment.getSubject(permission);
            if (subject == null) {
                subject = PublishSubject.create();
                fragment.setSubject(permission, subject);
                toAsk.add(permission);
            }
            answers.add(subject);
        }
        if (!toAsk.isEmpty()) {
            fragment.request(toAsk.toArray(new String[0]));
        }
        return Observable.concat(answers);
    }

    private RxPermissionsFragment fragment() {
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
