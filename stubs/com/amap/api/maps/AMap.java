// Stand-in for the AMap map SDK's AMap: keeps the map's markers, polylines, camera, traffic flag,
// location source and UI settings (it draws nothing), calls OnMapLoadedListener once its view is
// attached, hands taps on the view to the listeners and shows the info-window adapter's view at the
// top of the map view. Taps are projected with Web Mercator around the camera target, which sits
// at the view's centre; a tap within 24dp of a marker's point hits that marker.
package com.amap.api.maps;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	private static final float HIT_DP = 24f;

	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new ArrayList<>();
	private final List<Polyline> polylines = new ArrayList<>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
	private boolean trafficEnabled;
	private boolean myLocationEnabled;
	private int myLocationType;
	private LocationSource locationSource;
	private boolean locationActive;
	private boolean loaded;
	private OnMapLoadedListener onMapLoadedListener;
	private OnMapClickListener onMapClickListener;
	private OnMarkerClickListener onMarkerClickListener;
	private InfoWindowAdapter infoWindowAdapter;
	private Marker infoWindowMarker;
	private View infoWindow;

	AMap(MapView view) {
		this.view = view;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		onMapLoadedListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		setLocationActive(enabled);
	}

	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.change.apply(cameraPosition);
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	/**
	 * Duration and callback are ignored here: the camera jumps at once and the callback is never
	 * called, whereas AMap animates over the given time and then reports finish or cancel.
	 */
	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new MapMarker(options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		return polyline;
	}

	/** The markers on the map, for tests to see what the map shows. */
	public List<Marker> getMapScreenMarkers() {
		// Every added marker is returned, including those outside the view, while AMap returns
		// only the markers within the visible screen.
		return new ArrayList<>(markers);
	}

	/** The lines on the map, for tests to see what the map shows. */
	public List<Polyline> getPolylines() {
		return new ArrayList<>(polylines);
	}

	public void clear() {
		closeInfoWindow();
		markers.clear();
		polylines.clear();
	}

	void attached() {
		if (!loaded) {
			loaded = true;
			handler.post(() -> {
				if (onMapLoadedListener != null) {
					onMapLoadedListener.onMapLoaded();
				}
			});
		}
	}

	void setLocationActive(boolean active) {
		active &= myLocationEnabled && locationSource != null;
		if (active != locationActive) {
			locationActive = active;
			if (active) {
				// The position layer is not drawn, so the fixes handed to it are dropped.
				locationSource.activate(location -> { });
			} else {
				locationSource.deactivate();
			}
		}
	}

	void tap(float x, float y) {
		float radius = HIT_DP * view.getResources().getDisplayMetrics().density;
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			PointF p = toScreen(marker.getPosition());
			if (Math.hypot(p.x - x, p.y - y) <= radius) {
				if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
					marker.showInfoWindow();
				}
				return;
			}
		}
		if (onMapClickListener != null) {
			onMapClickListener.onMapClick(fromScreen(x, y));
		}
	}

	private double worldSize() {
		return 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, cameraPosition.zoom);
	}

	private static double mercatorX(double lng) {
		return (lng + 180) / 360;
	}

	private static double mercatorY(double lat) {
		double s = Math.sin(Math.toRadians(lat));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	/**
	 * Camera tilt and bearing are left out of this projection, so taps resolve as if the map were
	 * flat and north-up, unlike the real map, which rotates and tilts.
	 */
	private PointF toScreen(LatLng p) {
		LatLng t = cameraPosition.target;
		double size = worldSize();
		return new PointF((float) ((mercatorX(p.longitude) - mercatorX(t.longitude)) * size + view.getWidth() / 2.0),
				(float) ((mercatorY(p.latitude) - mercatorY(t.latitude)) * size + view.getHeight() / 2.0));
	}

	private LatLng fromScreen(float x, float y) {
		LatLng t = cameraPosition.target;
		double size = worldSize();
		double mx = mercatorX(t.longitude) + (x - view.getWidth() / 2.0) / size;
		double my = mercatorY(t.latitude) + (y - view.getHeight() / 2.0) / size;
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my)))), mx * 360 - 180);
	}

	private void openInfoWindow(Marker marker) {
		closeInfoWindow();
		infoWindowMarker = marker;
		if (infoWindowAdapter != null) {
			infoWindow = infoWindowAdapter.getInfoWindow(marker);
			if (infoWindow == null) {
				infoWindow = infoWindowAdapter.getInfoContents(marker);
			}
		}
		if (infoWindow != null) {
			view.addView(infoWindow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
		}
	}

	private void closeInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow);
		}
		infoWindow = null;
		infoWindowMarker = null;
	}

	private class MapMarker extends Marker {
		MapMarker(MarkerOptions options) {
			super(options);
		}

		@Override
		public void showInfoWindow() {
			openInfoWindow(this);
		}

		@Override
		public void hideInfoWindow() {
			if (isInfoWindowShown()) {
				closeInfoWindow();
			}
		}

		@Override
		public boolean isInfoWindowShown() {
			return infoWindowMarker == this;
		}

		@Override
		public void remove() {
			hideInfoWindow();
			markers.remove(this);
		}
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	/**
	 * Empty in this stub, while AMap's callback declares onFinish and onCancel.
	 */
	public interface CancelableCallback {
	}
}
