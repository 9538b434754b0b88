// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap (Play services are absent on
// this host): a map without tiles. It keeps its camera and markers, shows them as text, pans when
// dragged, and tells the camera listener when the camera has moved. Only the members the app calls.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoogleMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /** Width of the whole world at zoom 0, in dp (one 256 dp tile). */
    private static final float WORLD_WIDTH_DP = 256;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> mMarkers = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2);
    private OnCameraChangeListener mCameraListener;
    private TextView mView;

    GoogleMap() {
    }

    public final CameraPosition getCameraPosition() {
        return mCamera;
    }

    /**
     * Moves at once. As on a device, the listener hears of the move after the map has drawn it, so
     * a listener set just after the call hears of it too.
     */
    public final void moveCamera(CameraUpdate update) {
        CameraPosition next = update.apply(mCamera);
        if (next.equals(mCamera)) {
            return;
        }
        mCamera = next;
        show();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCameraListener != null) {
                    mCameraListener.onCameraChange(mCamera);
                }
            }
        });
    }

    /** The camera reaches the update's position when the animation's time is up. */
    public final void animateCamera(final CameraUpdate update, int durationMs, final CancelableCallback callback) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveCamera(update);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        }, durationMs);
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraListener = listener;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        show();
        return marker;
    }

    /** The map's view, as SupportMapFragment shows it. */
    View createView(Context context) {
        mView = new TextView(context) {
            private float mDownX, mDownY;

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mDownX = event.getX();
                    mDownY = event.getY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    pan(event.getX() - mDownX, event.getY() - mDownY);
                }
                return true;
            }
        };
        mView.setGravity(Gravity.CENTER);
        mView.setBackgroundColor(0xFFE8E4D8);
        mView.setTextColor(0xFF202020);
        show();
        return mView;
    }

    /** A drag of (dx, dy) pixels moves the centre the other way, by as much ground as it covers. */
    private void pan(float dx, float dy) {
        if (dx == 0 && dy == 0) {
            return;
        }
        double degreesPerPixel = 360 / (WORLD_WIDTH_DP * mView.getResources().getDisplayMetrics().density
                * Math.pow(2, mCamera.zoom));
        LatLng centre = mCamera.target;
        LatLng next = new LatLng(centre.latitude + dy * degreesPerPixel * Math.cos(Math.toRadians(centre.latitude)),
                centre.longitude - dx * degreesPerPixel);
        moveCamera(CameraUpdateFactory.newLatLngZoom(next, mCamera.zoom));
    }

    private void show() {
        if (mView == null) {
            return;
        }
        StringBuilder text = new StringBuilder(String.format(Locale.US, "Map centre %.5f, %.5f (zoom %.0f)",
                mCamera.target.latitude, mCamera.target.longitude, mCamera.zoom));
        for (Marker marker : mMarkers) {
            text.append(String.format(Locale.US, "\nMarker %s at %.5f, %.5f", marker.getTitle(),
                    marker.getPosition().latitude, marker.getPosition().longitude));
        }
        mView.setText(text);
    }
}
