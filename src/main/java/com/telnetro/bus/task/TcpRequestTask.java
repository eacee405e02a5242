/*
 * Builds request frames for route, station, nearby-stop, transfer, bus-position, running-line,
 * class-info and ad queries, and hands each one, with a command number, to a new QueryThread
 * together with a Handler. Each request method fills the shared mFrameBuf or one of the JSON
 * string fields and then calls tcpRequest. For commands 84, 89, 83, 90 and 85, tcpRequest swaps
 * the frame for that JSON, so the matching field must be set first. Replies come back on mHandler:
 * action strings go to the registered listener (or repeat the last bus-position query), and HTTP
 * XML bodies are parsed with XmlParser and stored in AppBundle before the listener is told. For
 * several non-TCP requests a loading dialog is shown, and it is dismissed when a reply or a
 * failure arrives.
 */
package com.telnetro.bus.task;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.model.LatLng;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnetro.bus.R;
import com.telnetro.bus.app.AppManager;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.Bus;
import com.telnetro.bus.bean.OperatingLine;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.bean.onReceiveListener;
import com.telnetro.bus.net.QueryThread;
import com.telnetro.bus.utils.JsonUtil;
import com.telnetro.bus.utils.UiUtils;
import com.telnetro.bus.utils.Utils;
import com.telnetro.bus.utils.XmlParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tcp请求
 */
public class TcpRequestTask implements onReceiveListener {

    /**
     * Created on the first getInstance call and kept for the life of the process, so the frame
     * buffer, listener and dialog are shared by every caller.
     */
    public static TcpRequestTask sInstance;
    /**
     * Shared outgoing frame, reused by every request; 1024 bytes, so a GBK name or JSON body longer
     * than that throws BufferOverflowException; inside tcpRequest the call then returns false.
     */
    private ByteBuffer mFrameBuf = ByteBuffer.allocate(1024);
    /**
     * These are the what codes that mHandler dispatches on; UI_QUERY_BUS_POSITION is posted by
     * tcpRequestBusPosition itself.
     */
    public final static int UI_RECEIVE_DATA = 0x1;
    public final static int UI_QUERY_BUS_POSITION = 0x2;
    public final static int UI_HTTP_OBTAIN_ROUTE = 0x3;
    public final static int UI_HTTP_OBTAIN_ROUTE_STATION = 0x4;
    public final static int UI_HTTP_OBTAIN_BUS = 0x5;
    /**
     * Set from AppBundle on each route or class-info search; in both branches that read it the
     * query type still comes out as 0.
     */
    private boolean mIsShowSpecialLine;
    /**
     * Made lazily by dlgShow for the current activity and set to null on dismiss, so the next show
     * builds a new dialog for whatever activity is then in front.
     */
    private NormalDialog mSyncDialog;
    /**
     * 页码，从1开始
     */
    private int mPageIndex;
    /**
     * The command number of the most recent request, also used by tcpRequest to choose which JSON
     * replaces the frame.
     */
    private int mCmdType;
    private String mRouteName;
    /**
     * The last bus-position query, requested again when a bus-position action arrives.
     */
    private PositionParam mPositionParam;

    /**
     * Each JSON string is written by its request method just before tcpRequest; if building fails,
     * the previous value stays and is what gets sent.
     */
    private String mRequestJson;
    private String mClassInfoJson;
    private String mAdStr;
    private String mTransSolus;

    private String mRunningLineJson;
    /**
     * Only one listener is held; it receives action strings for TCP replies and for HTTP results
     * once they are stored in AppBundle.
     */
    private onReceiveListener mOnReceiveListener;
    /**
     * Gathers routes over successive HTTP pages until the reply's total count is reached.
     */
    private List<Route> mHttpRouteList =new ArrayList<>();
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * first calls getInstance; that thread needs a Looper, and every message here runs on it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Any exception from a cast or a parse is caught, so one bad message cannot stop the
            // handler; super.handleMessage still runs afterwards.
            try {
                switch (msg.what) {
                    case UI_RECEIVE_DATA:
                        // msg.obj is the action String; the two bus-position actions request the
                        // last queried bus position again.
                        String sAction = (String) msg.obj;
                        // A null action would throw on this String switch; the outer catch absorbs
                        // it.
                        switch (sAction) {
                            case "com.telnetro.app.tcp0x101":
                            case "com.telnetro.app.tcp0x102":
                                dlgDismiss();
                                // If no bus position has been queried yet, mPositionParam is null,
                                // and requestBusPosition catches the resulting exception and
                                // returns false.
                                requestBusPosition(mPositionParam);
                                break;
                            default:
                                // Without a listener the action is dropped and the dialog stays
                                // open.
                                if (mOnReceiveListener != null) {
                                    mOnReceiveListener.onReceive(sAction);
                                    dlgDismiss();
                                }
                                break;
                        }

                        break;
                    case UI_QUERY_BUS_POSITION:
                        // Stored so that later bus-position actions can send the same query again.
                        mPositionParam = (PositionParam) msg.obj;
                        requestBusPosition(mPositionParam);
                        break;
                    case UI_HTTP_OBTAIN_ROUTE:
                        byte[] input = (byte[]) msg.obj;
                        // A null or empty body only closes the dialog; the listener is not
                        // notified.
                        if (input != null && input.length > 0) {
                            httpResponseRoute(input);
                        } else {
                            dlgDismiss();
                        }
                        break;
                    case UI_HTTP_OBTAIN_ROUTE_STATION:
                        byte[] stationXml = (byte[]) msg.obj;
                        if (stationXml != null && stationXml.length > 0) {
                            httpResponseRouteStation(stationXml);
                        } else {
                            dlgDismiss();
                        }
                        break;

                    case UI_HTTP_OBTAIN_BUS:
                        byte[] busXml = (byte[]) msg.obj;
                        if (busXml != null && busXml.length > 0) {
                            // An empty body here does nothing; neither this branch nor
                            // httpResponseLineStatus closes the dialog.
                            httpResponseLineStatus(busXml);
                        }
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.handleMessage(msg);
        }

        ;
    };

    public onReceiveListener getmOnReceiveListener() {
        return mOnReceiveListener;
    }

    public void setmOnReceiveListener( onReceiveListener mOnReceiveListener) {
        this.mOnReceiveListener = mOnReceiveListener;
    }

    /**
     * Lazy creation with no lock; the first call also decides which thread mHandler is bound to.
     */
    public static TcpRequestTask getInstance() {
        if (sInstance == null) {
            sInstance = new TcpRequestTask();
        }
        return sInstance;
    }

    /**
     * Does nothing when AppManager has no current activity; exceptions are printed and swallowed,
     * so a failed show never blocks the request that follows.
     */
    protected void dlgShow() {
        try {

            Activity ctx = AppManager.getAppManager().currentActivity();
            if (ctx != null) {
                if (mSyncDialog == null) {
                    mSyncDialog = new NormalDialog(ctx);
                }
                String title = ctx.getResources().getString(R.string.dialog_title);
                String prompt = ctx.getResources().getString(R.string.loading);
                // The single cancel button only closes the dialog; the QueryThread already started
                // keeps running.
                mSyncDialog.content(prompt).title(title).btnNum(1).btnText(ctx.getString(R.string.dialog_cancel)).show();
                mSyncDialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dlgDismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void dlgDismiss() {
        if (mSyncDialog != null) {
            if (mSyncDialog.isShowing()) {
                mSyncDialog.dismiss();
            }
            // Dropping the reference means the next dlgShow builds a fresh dialog rather than
            // reusing one bound to an older activity.
            mSyncDialog = null;
        }
    }

    /**
     * The frame is a query-type byte followed by the GBK name, sent as command 163 in both modes;
     * in non-TCP mode, paging state and the route list are reset first.
     */
    public synchronized boolean tcpRequestRoute(String linename) {

        if (!AppBundle.isTcp()) {
            mPageIndex=1;
            mHttpRouteList.clear();
            dlgShow();
            mRouteName=linename;
        }
        // matches() needs the whole string to fit: "12" fits pattern, "B12" fits pattern2, and ""
        // also fits pattern, so an empty name is sent as type 0.
        Pattern pattern = Pattern.compile("[0-9]*"); //数字
        Pattern pattern1 = Pattern.compile("^[\u4e00-\u9fa5\uf900-\ufa2d]+$"); //是否全为汉字字符
        Pattern pattern2 = Pattern.compile("[a-zA-Z][0-9]*");//字母数字形式
        Matcher isNum = pattern.matcher(linename);
        Matcher isChinese = pattern1.matcher(linename);
        Matcher isLetterNum = pattern2.matcher(linename);

        mFrameBuf.clear();
        mIsShowSpecialLine = AppBundle.isShowSpecialline();
        // Worked cases: "12" or "B12" gives 0 (route name); a name made only of characters in the
        // given CJK ranges and lacking 线 gives 1 (station name); mixed input such as "12路" goes to
        // the else branch and also gives 0.
        if (isNum.matches()||isLetterNum.matches()) {
            mFrameBuf.put((byte) 0x0);   //按路名查询
        } else if (isChinese.matches() && !linename.contains("线")) {

            mFrameBuf.put((byte) 0x1);  //按站名查询
        } else {
            if (mIsShowSpecialLine)
                mFrameBuf.put((byte) 0x0);   //按路名查询
            else
                mFrameBuf.put((byte) 0x0);
        }
        // The name is appended with no terminator, so the frame ends where the last put left the
        // buffer's position.
        mFrameBuf.put(linename.getBytes(Charset.forName("GBK")));
        String cityName = AppBundle.getDefaultCityName();
        // With an empty name and a default city other than the one named, dlgShow can run a second
        // time in non-TCP mode; the existing dialog is reused.
        if (linename.isEmpty() && cityName!=null &&!cityName.equals("厦门公交"))
            dlgShow();
        return tcpRequest(163);
    }

    /**
     * In non-TCP mode it returns false and sends nothing; otherwise the frame is type 1 plus the
     * GBK station name, sent as command 163.
     */
    public synchronized boolean tcpRequestByStationName(String stationName) {

        if (AppBundle.isTcp()) {
            mFrameBuf.clear();
            mFrameBuf.put((byte) 0x1);   //按站名查询
            mFrameBuf.put(stationName.getBytes(Charset.forName("GBK")));
            if (stationName.isEmpty())
                dlgShow();
            return tcpRequest(163);
        }
        return false;
    }

    public synchronized boolean tcpRequestNearbyStation(LatLng searchCenter, int searchRadius) {
        mFrameBuf.clear();
        // Degrees are scaled to millionths and truncated toward zero by the int cast, e.g. 30.5
        // becomes 30500000.
        int iLat = (int) (searchCenter.latitude * Math.pow(10, 6));
        int iLon = (int) (searchCenter.longitude * Math.pow(10, 6));
        // Order on the wire is longitude, latitude, then radius, each converted by UiUtils.toHH.
        mFrameBuf.put(UiUtils.toHH(iLon));
        mFrameBuf.put(UiUtils.toHH(iLat));
        mFrameBuf.put(UiUtils.toHH(searchRadius));
        return tcpRequest(33);
    }

    /**
     * TCP mode only; the bare GBK name, with no type byte, is sent as command 2.
     */
    public synchronized boolean tcpRequestStation(String stationName) {

        if (AppBundle.isTcp()) {
            mFrameBuf.clear();
            mFrameBuf.put(stationName.getBytes(Charset.forName("GBK")));
            return tcpRequest(2);
        }
        return false;

    }

    public synchronized boolean tcpRequestRouteStation(Route route) {
        if (!AppBundle.isTcp()) {
            dlgShow();
        }
        mFrameBuf.clear();
        // A non-numeric route id throws NumberFormatException here; it is not caught, so it
        // reaches the caller and no request is sent.
        int routeId = Integer.valueOf(route.getRouteId());
        int upOrDown = route.getUpAndDown();
        mFrameBuf.put(UiUtils.toHH(routeId));   //线路ID
        // The cast keeps only the low 8 bits of the up/down value.
        mFrameBuf.put((byte) upOrDown);  //上下行标识(1字节)
        return tcpRequest(1);
    }

    public synchronized boolean tcpRequestTansferSolution(String starSta, String endSta) {
        if (AppBundle.isTcp()) {
            mFrameBuf.clear();
            // Each name ends in a NUL before encoding, which marks where the start name stops and
            // the end name begins inside one frame.
            mFrameBuf.put((starSta + "\0").getBytes(Charset.forName("GBK")));
            mFrameBuf.put((endSta + "\0").getBytes(Charset.forName("GBK")));
            return tcpRequest(5);
        }
        return false;
    }

    /**
     * Not synchronized: it only posts the parameters, so the frame is built later by
     * requestBusPosition on the handler's thread. A null route leaves routeId null and upOrDown 0.
     */
    public void tcpRequestBusPosition(Route route, byte staCount, String busNo, int getOnId) {
        PositionParam pp = new PositionParam();
        pp.stationId = getOnId;
        if (route != null) {
            pp.routeId = route.getRouteId();
            pp.upOrDown = (byte) route.getUpAndDown();
        }
        pp.stationCount = staCount;
        pp.busNumber = busNo;
        mHandler.sendMessage(mHandler.obtainMessage(UI_QUERY_BUS_POSITION, pp));
    }

    public synchronized boolean tcpRequestRunningLine(List<OperatingLine> operatingLines) {
        mFrameBuf.clear();
        Map<String, Object> map = new HashMap<>();
        // The round trip through Gson gives a separate List<OperatingLine>, which is placed under
        // the "routes" key; the frame is cleared here, but tcpRequest overwrites it with this
        // JSON.
        String jsonString = new Gson().toJson(operatingLines);
        Gson gson = new Gson();
        List<OperatingLine> sampleList = gson.fromJson(jsonString, new TypeToken<List<OperatingLine>>() {
        }.getType());
        map.put("routes", sampleList);
        mRunningLineJson= JsonUtil.toJson(map);
        return tcpRequest(89);
    }

    /**
     * Uses the same classification as tcpRequestRoute but writes the type into a JSON map with the
     * text under "content", sent as command 83.
     */
    public synchronized boolean tcpRequestClassInfo(String content) {
        Map<String, Object> map = new HashMap<>();
        if (!AppBundle.isTcp()) {
            mPageIndex=1;
            mHttpRouteList.clear();
            dlgShow();
        }
        Pattern pattern = Pattern.compile("[0-9]*"); //数字
        Pattern pattern1 = Pattern.compile("^[\u4e00-\u9fa5\uf900-\ufa2d]+$"); //是否全为汉字字符
        Pattern pattern2 = Pattern.compile("[a-zA-Z][0-9]*");//字母数字形式
        Matcher isNum = pattern.matcher(content);
        Matcher isChinese = pattern1.matcher(content);
        Matcher isLetterNum = pattern2.matcher(content);

        mIsShowSpecialLine = AppBundle.isShowSpecialline();
        if (isNum.matches()||isLetterNum.matches()) {
            map.put("type", 0x0);   //按路名查询
        } else if (isChinese.matches() && !content.contains("线")) {

            map.put("type", 0x1);   //按站名查询
        } else {
            if (mIsShowSpecialLine)
                map.put("type", 0);   //按路名查询
            else
                map.put("type", 0);
        }
        map.put("content",content);
        mClassInfoJson= JsonUtil.toJson(map);

        String cityName = AppBundle.getDefaultCityName();
        if (content.isEmpty()&& cityName!=null &&!cityName.equals("厦门公交")) {
        }
        return tcpRequest(83);
    }

    /**
     * Only TCP mode sends. With no bus number, a JSON query by route, direction and station count
     * goes out as command 84; otherwise a frame of type byte plus GBK bus number goes out as
     * command 6. Non-TCP mode or any exception returns false.
     */
    private synchronized boolean requestBusPosition(PositionParam pp) {
        try {
            mFrameBuf.clear();
            Map<String, Object> map = new HashMap<>();
            if (AppBundle.isTcp()) {
                if (pp.busNumber == null || pp.busNumber.isEmpty()) {
                    map.put("rid", pp.routeId);
                    map.put("upDown", pp.upOrDown);
                    map.put("staNO", pp.stationCount);
                    map.put("number", 0x0);
                    mRequestJson=JsonUtil.toJson(map);
                 return   tcpRequest(84);

                } else {
                    // An all-digit bus number such as "123" is marked 1; anything else, such as
                    // "A123", is marked 0.
                    if (pp.busNumber.matches("[0-9]+"))
                        mFrameBuf.put((byte) 0x1);
                    else
                        mFrameBuf.put((byte) 0x0);
                    mFrameBuf.put(pp.busNumber.getBytes(Charset.forName("GBK")));
                    return     tcpRequest(6);
                }

            }

        } catch (Exception e) {

        }
        return false;
    }
    /**
     * The JSON carries city, UTC time, map type, OS release and device model, sent as command 90.
     */
    public synchronized boolean tcpRequestAdContent()
    {

        try {
            Map<String, Object> map = new HashMap<>();
            // With no current city info, a fixed city name is used; if the info exists but its
            // name is null, the "city" key is left out.
            if(AppBundle.getCurrentCityInfo()!=null ) {
                String city=AppBundle.getCurrentCityInfo().getName();
                if (city!=null)
                    map.put("city", city);
            }
                else
                map.put("city","辽宁城际客运");
            map.put("time", Utils.getUTCTimeStr());
            map.put("maptype", "Amap");
            map.put("os", Build.VERSION.RELEASE);
            map.put("brand", Build.MODEL);
            mAdStr= JsonUtil.toJson(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even after an exception above; tcpRequest then sends the previous mAdStr, or
        // returns false if none was ever built.
        return tcpRequest(90);
    }

   /**
    * Unlike tcpRequestTansferSolution, it sends in either mode, as JSON with the two names under
    * "sstaName" and "estaName", as command 85.
    */
   public synchronized boolean tcpRequestTransferSolution(String starSta ,String endSta)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("sstaName",starSta);
        map.put("estaName",endSta);
        mTransSolus=JsonUtil.toJson(map);
        return tcpRequest(85);
    }

    /**
     * Commands 84, 89, 83, 90 and 85 replace the frame with the GBK bytes of their prepared JSON;
     * other commands send the frame the caller built. The buffer is handed to the thread as is,
     * without flip, so its position and limit are still those of the last put. The result is
     * false when the frame cannot be built or the thread not started.
     */
    private boolean tcpRequest(int cmdType ) {
        try {

            mCmdType = cmdType;
            if(mCmdType==84)
            {
                mFrameBuf.clear();
                mFrameBuf.put(mRequestJson.getBytes("GBK"));
            }
           else  if(mCmdType==89) {
                mFrameBuf.clear();
                mFrameBuf.put(mRunningLineJson.getBytes("GBK"));
            }
            else if(mCmdType==83) {
                mFrameBuf.clear();
                mFrameBuf.put(mClassInfoJson.getBytes("GBK"));
            }
           else if(mCmdType==90) {
               mFrameBuf.clear();
               mFrameBuf.put(mAdStr.getBytes("GBK"));
           }
            else if(mCmdType==85) {
                mFrameBuf.clear();
                mFrameBuf.put(mTransSolus.getBytes("GBK"));
            }
            // The thread copies the frame at once; the request methods are synchronized because the
            // polls of the Follow and Query tabs build their frames on timer threads.
            new QueryThread(mHandler, mCmdType, mFrameBuf).start();
        } catch (Exception e) {
            // Any failure, such as a null JSON field or an overflowing frame, closes the dialog so
            // it does not stay on screen.
            e.printStackTrace();
            dlgDismiss();
            return false;
        }
        return true;
    }

    /**
     * Required by the interface but left empty; replies reach callers through mOnReceiveListener
     * instead.
     */
    @Override
    public void onReceive(String action) {
    }


    /**
     * XmlParser fills sbRoutes with the total route count. Example: a total of 25 with a first
     * page of 10 leaves 10 < 25, so mPageIndex becomes 2 and the listener is not told. Once the
     * collected count reaches 25, the list is stored and the listener is notified.
     */
    private void httpResponseRoute(byte[] input) {

        try {
            InputStream response = new ByteArrayInputStream(input);
            StringBuffer sbRoutes = new StringBuffer();
            List<Route> lstRoute = XmlParser.parseLine(response, sbRoutes);
            if (lstRoute != null && lstRoute.size() > 0) {
                mHttpRouteList.addAll(lstRoute);
                // A count that is not numeric throws here; the catch closes the dialog.
                int iRoutes = Integer.valueOf(sbRoutes.toString());
                if (mHttpRouteList.size() < iRoutes) {
                    mPageIndex++;
                } else {
                    if (mOnReceiveListener != null) {
                        AppBundle.setLstLine(mHttpRouteList);
                        mOnReceiveListener.onReceive("com.telnetro.app.tcp0xA3");
                        dlgDismiss();
                    }
                }
            } else {
                dlgDismiss();
            }
        } catch (Exception e) {
            dlgDismiss();
            e.printStackTrace();
        }
    }

    /**
     * The dialog is closed after every parse, whether it succeeded, found nothing or failed.
     */
    private void httpResponseRouteStation(byte[] input) {
        try {
            InputStream response = new ByteArrayInputStream(input);
            List<Station> lstStation = XmlParser.parseStation(response);
            if (lstStation != null && lstStation.size() > 0) {
                if (mOnReceiveListener != null) {
                    AppBundle.setLstStation(lstStation);
                    mOnReceiveListener.onReceive("com.telnetro.app.tcp0x01");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dlgDismiss();
    }

    /**
     * Stores the buses and notifies the listener only when at least one bus was parsed; failures
     * are printed and nothing else happens.
     */
    private void httpResponseLineStatus(byte[] input) {
        try {
            InputStream response = new ByteArrayInputStream(input);
            List<Bus> lstBus = XmlParser.parseBus(response);
            if (lstBus != null && lstBus.size() > 0) {
                if (mOnReceiveListener != null) {
                    AppBundle.setLstBus(lstBus);
                    mOnReceiveListener.onReceive("com.telnetro.app.tcp0x04");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one bus-position query, filled by tcpRequestBusPosition and kept in mPositionParam for
     * repeats.
     */
    private class PositionParam {
        String routeId;
        byte upOrDown;
        byte stationCount;
        int stationId;
        String busNumber;
    }
}
