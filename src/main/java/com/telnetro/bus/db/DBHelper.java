/*
 * Manages the app's single SQLite database. It creates the city, history and params tables and, on
 * any version change, drops and recreates them. It also reads route and station tables that
 * onCreate does not create. getInstance(Context) opens a writable database once and keeps it in
 * mDb for every query. City data arrives as XML bytes in processCity, is parsed and stored through
 * saveCity, then published to AppBundle along with the chosen current city and whether that city
 * uses TCP. The route, station and history queries copy cursor rows into bean lists.
 */
package com.telnetro.bus.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.bean.History;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.utils.ParseXmlService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
	public final static String DB_NAME = "lenz.db";

	/**
	 * Raising this runs onUpgrade, which discards every row of the three tables.
	 */
	public final static int DB_VERSION = 2;
	public final static String TABLE_CITY = "city";
	public final static String CITY_NAME = "city_name";
	public final static String CITY_PORT = "city_port";
	public final static String CITY_IP = "city_ip";
	public final static String LOGO_URL = "logo_url";
	public final static String UPDATE_SERVER = "update_server";
	public final static String APP_STATS = "app_stats";
	public final static String CREATE_CITY_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_CITY + "(" + CITY_NAME + " VARCHAR(30) NOT NULL," + CITY_PORT
			+ " VARCHAR(8)," + CITY_IP + " VARCHAR(64)," + LOGO_URL
			+ " TEXT," + UPDATE_SERVER + " VARCHAR(256)," + APP_STATS
			+ " VARCHAR(256));";
	public final static String DROP_TABLE_CITY = "DROP TABLE IF EXISTS " + TABLE_CITY;

	public final static String TABLE_HISTORY = "history";
	public final static String _ID = "_id";
	public final static String TYPE = "type";
	public final static String ROUTE_ID = "route_id";
	public final static String ROUTE_NAME = "route_name";
	public final static String UPORDOWN = "upordown";
	public final static String BEGIN_STATION = "begin_station";
	public final static String END_STATION = "end_station";
	public final static String BEGIN_TIME = "begin_time";
	public final static String END_TIME = "end_time";
	public final static String NUMBER = "number";
	/**
	 * Because _id autoincrements, QueryHistory's descending order on it lists the newest rows
	 * first.
	 */
	public final static String CREATE_HISTORY_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_HISTORY + "(" + _ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + TYPE + " INTEGER,"
			+ ROUTE_ID + " VARCHAR(20)," + ROUTE_NAME + " VARCHAR(30),"
			+ UPORDOWN + " INTEGER," + BEGIN_STATION + " VARCHAR(30),"
			+ END_STATION + " VARCHAR(30)," + BEGIN_TIME + " VARCHAR(30),"
			+ END_TIME + " VARCHAR(30)," + NUMBER + " VARCHAR(20));";
	public final static String DROP_TABLE_HISTORY = "DROP TABLE IF EXISTS "
			+ TABLE_HISTORY;

	public final static String TABLE_PARAMS = "params";
	public final static String PARAM_TYPE = "param_type";
	public final static String PARAM_VERSION = "param_version";
	public final static String PARAM_SYNC_TIME = "param_sync_time";
	/**
	 * Rows with param_type 1 hold the sync dates that updateParams writes and clearData removes.
	 */
	public final static String CREATE_PARAMS_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_PARAMS + "(" + PARAM_TYPE + " INTEGER," + PARAM_VERSION
			+ " VARCHAR(20)," + PARAM_SYNC_TIME + " VARCHAR(30));";
	public final static String DROP_TABLE_PARAMS = "DROP TABLE IF EXISTS "
			+ TABLE_PARAMS;

	public final static String STATION_ID = "station_id";
	public final static String STATION_INDEX = "station_index";
	public final static String STATION_NAME = "station_name";
	public final static String STATION_TOTAL = "station_total";
	public final static String LATITUDE = "latitude";
	public final static String LONGITUDE = "longitude";
	public final static String REAL_LATITUDE = "real_latitude";
	public final static String REAL_LONGITUDE = "real_longitude";

	static Context mContext = null;
	/**
	 * Close resets this to null, so the next getInstance(Context) builds and opens a fresh helper.
	 */
	public static DBHelper sInstance = null;
	SQLiteDatabase mDb = null;
	/**
	 * Statement batch run by the no-argument updateParams and set to null after each run, whether
	 * it succeeds or fails.
	 */
	List<String> mSqlList = null;

	public static synchronized DBHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DBHelper(context);
		}
		return sInstance;
	}

	/**
	 * Returns null until getInstance(Context) has succeeded, and again after Close.
	 */
	public static synchronized DBHelper getInstance() {
		return sInstance;
	}

	public DBHelper(Context context) throws SQLiteException {
		super(context, DB_NAME, null, DB_VERSION);
		// If opening fails the error is printed and thrown on, so getInstance caches no helper
		// without a database and the next call tries to open it again.
		try {
			mDb = this.getWritableDatabase();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_CITY_TABLE);
		db.execSQL(CREATE_HISTORY_TABLE);
		db.execSQL(CREATE_PARAMS_TABLE);
	}

	/**
	 * Ignores both version numbers: any upgrade drops all three tables with their rows and creates
	 * them empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(DROP_TABLE_CITY);
		db.execSQL(DROP_TABLE_HISTORY);
		db.execSQL(DROP_TABLE_PARAMS);
		db.execSQL(CREATE_CITY_TABLE);
		db.execSQL(CREATE_HISTORY_TABLE);
		db.execSQL(CREATE_PARAMS_TABLE);
	}

	/**
	 * After this the database is closed, so callers must get a new helper from
	 * getInstance(Context) rather than keep using this one.
	 */
	public void Close() {
		if (mDb != null)
			mDb.close();
		sInstance = null;
	}

	public void ExecuteSql(String sql) {
		mDb.execSQL(sql);
	}

	/**
	 * Removes the sync-date records and every history row, but keeps the city rows.
	 */
	public void clearData() {
		String sql = "delete from " + TABLE_PARAMS + " where " + PARAM_TYPE
				+ "=1";
		ExecuteSql(sql);
		sql = "delete from " + TABLE_HISTORY;
		ExecuteSql(sql);
	}

	/**
	 * Returns false when the bytes parse to no cities, when no current city results, or on any
	 * exception. The city to keep current is the one already in AppBundle, or the default name if
	 * none is set. saveCity falls back to the first parsed city when that name is absent.
	 */
	public boolean processCity(byte [] input) {
		boolean bRet = true;
		try {
			String cityName = AppBundle.getDefaultCityName();
			City ci = AppBundle.getCurrentCityInfo();
			if (ci != null) {
				cityName = ci.getName();
			}
			
			InputStream fis = new ByteArrayInputStream(input);
			List<City> lstCity = ParseXmlService.parseCityInfoXml(fis);
			if (lstCity != null && lstCity.size() > 0) {
				AppBundle.setLstCityInfo(lstCity);
				ci = saveCity(cityName);
				if (ci != null) {
					AppBundle.setCurrentCityInfo(ci);
					// server addresses without "http" are reached over TCP
					if (ci.getServerIP().indexOf("http") == -1) {
						AppBundle.setTcp(true);
					} else {
						AppBundle.setTcp(false);
					}
				} else {
					bRet = false;
				}
			} else {
				bRet = false;
			}
		} catch (Exception ex) {
			bRet = false;
			ex.printStackTrace();
		}
		return bRet;
	}

	/**
	 * Replaces all city rows with AppBundle's list inside one transaction, so a failed insert
	 * rolls back and leaves the old rows. It returns the entry whose name equals cityName, or the
	 * last such entry if names repeat. It returns null when the list is null.
	 */
	public City saveCity(String cityName) {
		City currCity = null;
		List<City> lstCityInfo = AppBundle.getLstCityInfo();
		if (lstCityInfo == null) {
			return currCity;
		}
		mDb.beginTransaction();
		try {
			mDb.execSQL("delete from city");
			for (int i = 0; i < lstCityInfo.size(); i++) {
				City ci = lstCityInfo.get(i);
				if (ci.getName().equals(cityName)) {
					currCity = ci;
				}

				mDb.execSQL("insert into city(city_name, city_ip, city_port, logo_url, update_server, app_stats)"
								+ " values(?, ?, ?, ?, ?, ?)",
						new Object[] { ci.getName(), ci.getServerIP(), ci.getServerPort(),
								ci.getLogoUrl(), ci.getUpdateServer(),
								ci.getAppStats() });
			}
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
		}
		// fall back to the first city when the requested one is not in the list
		if (currCity == null) {
			// processCity calls this only with a non-empty list, so index 0 exists on that path.
			currCity = lstCityInfo.get(0);
		}
		return currCity;
	}

	/**
	 * Reloads the city list from the table into AppBundle without parsing anything. The current
	 * city is replaced only when a row's name matches, so with no match the earlier AppBundle
	 * value stays.
	 */
	public void obtainDefaultCity(String cityName) {
		List<City> lstCityInfo = new ArrayList<City>();
		String sql = String
				.format("select city_name, city_ip, city_port, logo_url, update_server, app_stats from city");
		Cursor cursor = mDb.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			City cityInfo = new City();
			cityInfo.setName(cursor.getString(0));
			cityInfo.setServerIP(cursor.getString(1));
			cityInfo.setServerPort(cursor.getString(2));
			cityInfo.setLogoUrl(cursor.getString(3));
			cityInfo.setUpdateServer(cursor.getString(4));
			cityInfo.setAppStats(cursor.getString(5));
			lstCityInfo.add(cityInfo);
			if (cityInfo.getName().equals(cityName)) {
				AppBundle.setCurrentCityInfo(cityInfo);
			}
		}
		cursor.close();
		AppBundle.setLstCityInfo(lstCityInfo);
	}
	
	/**
	 * where is appended right after "from route", so it must begin with a space and its own
	 * keyword, as in " where route_id='12'". An empty string returns every row.
	 */
	public List<Route> QueryRoute(String where) {
		List<Route> lstRoute = new ArrayList<Route>();
		String sql = String
				.format("select route_id, route_name, upordown, begin_station, end_station,begin_time, end_time, station_total from route");
		if (where.length() > 0) {
			sql = sql + where;
		}

		Cursor cursor = mDb.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			Route route = new Route();
			route.setRouteId(cursor.getString(0));
			route.setLineName(cursor.getString(1));
			route.setUpAndDown(cursor.getInt(2));
			route.setStartStation(cursor.getString(3));
			route.setEndStation(cursor.getString(4));
			route.setStartTime(cursor.getString(5));
			route.setEndTime(cursor.getString(6));
			route.setStationCount(cursor.getInt(7));
			lstRoute.add(route);
		}
		cursor.close();

		return lstRoute;
	}

	/**
	 * Reads column 0 of each row and keeps the last one, and returns 0 when there are no rows; a
	 * "select count(*) ..." query returns its single count.
	 */
	public int QueryIntField(String sql) {
		int count = 0;
		Cursor cursor = mDb.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	public List<Station> obtainRouteStation(Route route) {
		List<Station> lstStation = new ArrayList<Station>();
		String sql;

		// TCP cities keep separate station lists per direction
		if (AppBundle.isTcp()) {
			// The direction is formatted into the SQL as a number, while route_id is bound as a
			// query argument.
			sql = String
					.format("select route_id, route_name, station_id, upordown, station_name, station_index,longitude, latitude from station"
							+ " where route_id=? and upordown=%d", route.getUpAndDown());
		} else {
			sql = "select route_id, route_name, station_id, upordown, station_name, station_index,longitude, latitude from station"
							+ " where route_id=?";
		}

		Cursor cursor = mDb.rawQuery(sql, new String[] { String.valueOf(route.getRouteId()) });
		while (cursor.moveToNext()) {
			Station station = new Station();
			station.setRouteId(cursor.getString(0));
			station.setLineName(cursor.getString(1));
			station.setStationId(cursor.getInt(2));
			station.setUpAndDown(cursor.getInt(3));
			station.setStationName(cursor.getString(4));
			station.setStationIndex((byte) (cursor.getInt(5)));
			station.setStationLongitude(cursor.getDouble(6));
			station.setStationLatitude(cursor.getDouble(7));
			lstStation.add(station);
		}

		cursor.close();
		return lstStation;
	}

	/**
	 * Appends a params row with today's yyyy-MM-dd date to the caller's list, which changes that
	 * list, then runs every statement in one transaction. Any failure rolls everything back and
	 * returns false. A null list does nothing and returns true.
	 */
	public boolean updateParams(List<String> lstSql) {
		boolean bRet = true;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			String dateStr = simpleDateFormat.format(new Date());
			if (lstSql != null) {
				lstSql.add(String
						.format("insert into params(param_type,param_version,param_sync_time) values(1,'','%s')",
								dateStr));
				mDb.beginTransaction();
				try {
					for (String sql : lstSql) {
						mDb.execSQL(sql);
					}
					mDb.setTransactionSuccessful();
				} finally {
					mDb.endTransaction();
				}
			}
		} catch (Exception ex) {
			bRet = false;
		}
		return bRet;
	}

	/**
	 * Works like the list version but uses mSqlList, lets exceptions propagate, and clears
	 * mSqlList in finally, so a failed batch is not run again.
	 */
	public void updateParams() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = simpleDateFormat.format(new Date());
		if (mSqlList != null) {
			mSqlList.add(String
					.format("insert into params(param_type,param_version,param_sync_time) values(1,'','%s')",
							dateStr));
			mDb.beginTransaction();
			try {
				for (String sql : mSqlList) {
					mDb.execSQL(sql);
				}
				mDb.setTransactionSuccessful();
			} finally {
				mDb.endTransaction();
				mSqlList = null;
			}
		}
	}

	/**
	 * Errors are printed, and the rows read up to that point are returned, which may be an empty
	 * list.
	 */
	public List<History> QueryHistory(int type) {
		List<History> lstHistory = new ArrayList<History>();
		String sql = String
				.format("select _id, route_id, route_name, upordown, begin_station, end_station, begin_time, end_time, number "
						+ "from history where type=%d order by _id desc", type);
		try {
			Cursor cursor = mDb.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				History history = new History();
				history.setId(cursor.getInt(0));
				history.setRouteId(cursor.getString(1));
				history.setRouteName(cursor.getString(2));
				history.setUpOrDown(cursor.getInt(3));
				history.setBeginStation(cursor.getString(4));
				history.setEndStation(cursor.getString(5));
				history.setBeginTime(cursor.getString(6));
				history.setEndTime(cursor.getString(7));
				history.setNumber(cursor.getString(8));
				lstHistory.add(history);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return lstHistory;
	}

	/**
	 * Runs the two statements in order outside any transaction; if the insert throws, the delete
	 * has already taken effect.
	 */
	public void updateHistory(String sqldelete, String sqlInsert) {
		mDb.execSQL(sqldelete);
		mDb.execSQL(sqlInsert);
	}
}
