/*
 * Binds a list of transfer solutions, each a list of Transfer legs, to summary rows. A row shows
 * either a direct ride or a two-leg transfer, whether any bus is online, and rough estimates of
 * time, distance and walking. getView picks the direct layout when the solution has one leg and
 * the transfer layout otherwise, filling the views of the chosen layout. The estimates come only
 * from the station count covered by the first one or two legs, multiplied by fixed per-station
 * averages. Each solution must hold at least one leg, since the first is read unconditionally.
 */
package com.telnetro.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnetro.bus.R;
import com.telnetro.bus.bean.Transfer;

import java.util.List;

public class SolutionAdapter extends BaseAdapter {
    Context mContext;
    private List<List<Transfer>> solutionList;
    /**
     * Keeps the caller's list itself; each bind reads the solution at its position from it again.
     */
    public SolutionAdapter(List<List<Transfer>> lstSolution, Context context) {
        this.solutionList = lstSolution;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return solutionList.size();
    }

    /**
     * Returns the solution's own leg list, typed so getView needs no cast.
     */
    @Override
    public List<Transfer> getItem(int position) {
        return solutionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the layout's root params apply and
            // the ListView adds the view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tansfer_solution_item, parent, false);
            holder = new ViewHolder();
            holder.tvSolutionIndex = (TextView) convertView.findViewById(R.id.tvSolutionIndex);
            holder.tvStartTip = (TextView) convertView.findViewById(R.id.tvStartTip);
            holder.tvStartStation = (TextView) convertView.findViewById(R.id.tvStartStation);

            holder.tvTakeOnTip = (TextView) convertView.findViewById(R.id.tvTakeOnTip);
            holder.tvTakeOnRoute = (TextView) convertView.findViewById(R.id.tvTakeOnRoute);

            holder.llytNonstop = (LinearLayout) convertView.findViewById(R.id.llytNonstop);
            holder.tvNonstopTip = (TextView) convertView.findViewById(R.id.tvNonstopTip);
            holder.tvNonstopRoute = (TextView) convertView.findViewById(R.id.tvNonstopRoute);
            holder.tvNonstopFromTo = (TextView) convertView.findViewById(R.id.tvNonstopFromTo);

            holder.llytTransfer = (LinearLayout) convertView.findViewById(R.id.llytTransfer);
            holder.tvTakeOnFromTo = (TextView) convertView.findViewById(R.id.tvTakeOnFromTo);

            holder.tvTakeOffTip = (TextView) convertView.findViewById(R.id.tvTakeOffTip);
            holder.tvTakeOffStation = (TextView) convertView.findViewById(R.id.tvTakeOffStation);

            holder.tvTakeOnNextTip = (TextView) convertView.findViewById(R.id.tvTakeOnNextTip);	// 下一站乘车
            holder.tvTakeOnNextRoute = (TextView) convertView.findViewById(R.id.tvTakeOnNextRoute);
            holder.tvTakeOnNextFromTo = (TextView) convertView.findViewById(R.id.tvTakeOnNextFromTo);
            holder.tvRouteStations = (TextView) convertView.findViewById(R.id.tvRouteStations);
            holder.tv_route_list_use_time = (TextView) convertView.findViewById(R.id.tv_route_list_use_time);
            holder.tv_route_list_distance = (TextView) convertView.findViewById(R.id.tv_route_list_distance);
            holder.tv_route_list_walk = (TextView) convertView.findViewById(R.id.tv_route_list_walk);
            // The online-bus text view carries the id tvHasCar in the layout.
            holder.tv_has_bus_online=(TextView)convertView.findViewById(R.id.tvHasCar);
            // The holder is stored as the tag so recycled rows skip the lookups above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvSolutionIndex.setText(Integer.toString(position + 1));
        List<Transfer> lstTransfer = getItem(position);
        // An empty solution throws here; the first leg supplies the starting stop name and the
        // first part of the count.
        Transfer firstTrans = lstTransfer.get(0);
        // The stations ridden on a leg are the take-off index minus the take-on index, so boarding
        // at index 3 and alighting at 10 counts 7.
        int stationCount = firstTrans.getTakeOffStationIndex()-firstTrans.getTakeOnStationIndex();

        holder.tvStartTip.setText(mContext.getResources().getString(R.string.at));
        holder.tvStartStation.setText(firstTrans.getTakeOnStationName());
        holder.tvTakeOnTip.setText(mContext.getResources().getString(R.string.take));
        // Exactly one leg shows the non-stop layout and hides the transfer layout. Both
        // visibilities are set every time because a recycled row may come from the other kind.
        if (lstTransfer.size() == 1) {
            holder.llytNonstop.setVisibility(View.VISIBLE);
            holder.llytTransfer.setVisibility(View.GONE);
            holder.tvNonstopTip.setText(mContext.getResources().getString(R.string.direct_route));
            holder.tvNonstopRoute.setText(firstTrans.getRouteName());
            holder.tvNonstopFromTo.setText("");//方向
            // The online text reports a bus when the leg's car count is above zero; zero or
            // negative counts give the no-bus text.
            if(firstTrans.getCarNum()>0){
                holder.tv_has_bus_online.setText(mContext.getString(R.string.have_bus_online));
            }else{
                holder.tv_has_bus_online.setText(mContext.getString(R.string.no_bus_online));
            }
        } else {
            // Only legs 0 and 1 are read, so for three or more legs the count, the route names and
            // the online check cover just those two.
            Transfer secondTrans = lstTransfer.get(1);
            stationCount += secondTrans.getTakeOffStationIndex()- secondTrans.getTakeOnStationIndex();

            holder.llytNonstop.setVisibility(View.GONE);
            holder.llytTransfer.setVisibility(View.VISIBLE);

            holder.tvTakeOnRoute.setText(firstTrans.getRouteName());
            holder.tvTakeOnFromTo.setText("");
            holder.tvTakeOffTip.setText(mContext.getResources().getString(R.string.transfer_at_stop));
            // The transfer stop shown is where the first leg ends, its take-off station name.
            holder.tvTakeOffStation.setText(firstTrans.getTakeOffStationName());
            holder.tvTakeOnNextTip.setText(mContext.getResources().getString(R.string.transfer));
            holder.tvTakeOnNextRoute.setText(secondTrans.getRouteName());
            holder.tvTakeOnNextFromTo.setText("");

            // A car count above zero on either leg is enough for the have-bus text.
            if(firstTrans.getCarNum()>0||secondTrans.getCarNum()>0){
                holder.tv_has_bus_online.setText(mContext.getString(R.string.have_bus_online));
            }else{
                holder.tv_has_bus_online.setText(mContext.getString(R.string.no_bus_online));
            }
        }
        String format =mContext.getResources().getString(R.string.max_stops);
        // The combined station count fills the max_stops string in both layouts, for example 7 + 5
        // = 12 for a two-leg solution.
        holder.tvRouteStations.setText(String.format(format,stationCount));
        //两公汽站之间平均3分钟
        int time=stationCount*3;
        //两公汽站之间平均路程0.6公里
        double distance=stationCount*0.6;
        //两公汽站之间平均路程步行60米
        int walk=stationCount*60;
        // At 60 m per station, the walking estimate reaches 1000 at 17 stations, where 1020 m
        // becomes 1.02 with by_walking_miles; 16 stations give 960, which stays in meters with
        // by_walking.
        if(walk>=1000){
            double dwalk=walk/1000.0;
            format=mContext.getResources().getString(R.string.by_walking_miles);
            holder.tv_route_list_walk.setText(String.format(format,dwalk));
        }else{
            format=mContext.getResources().getString(R.string.by_walking);
            holder.tv_route_list_walk.setText(String.format(format,walk));
        }
        // At 3 minutes per station, the time reaches 60 at 20 stations and is shown as 1.0 through
        // about_hours; 10 stations give 30 through about_minutes.
        if(time>=60){
            double dtime=time/60.0;
            format=mContext.getResources().getString(R.string.about_hours);
            holder.tv_route_list_use_time.setText(String.format(format,dtime));
        }else{
            format=mContext.getResources().getString(R.string.about_minutes);
            holder.tv_route_list_use_time.setText(String.format(format,time));
        }
        // The distance is 0.6 per station, so 10 stations give 6.0, formatted through about_km in
        // both layouts.
        format=mContext.getResources().getString(R.string.about_km);
        holder.tv_route_list_distance.setText(String.format(format,distance));

        // Both from-to views are put in the selected state, which TextView marquee scrolling needs
        // when the layout uses it; this is done even when their layout is hidden.
        holder.tvTakeOnFromTo.setSelected(true);
        holder.tvTakeOnNextFromTo.setSelected(true);
        return convertView;
    }

    /**
     * Caches one row's views across binds. The start tip, start station and take-on tip are filled
     * for both layouts; the other route fields are filled only for the layout in use.
     */
    public static class ViewHolder {
        public TextView  tvSolutionIndex;
        public TextView  tvRouteStations;
        public TextView  tv_route_list_use_time;//总共用的时间
        public TextView  tv_route_list_distance;//总共用的距离
        public TextView  tv_route_list_walk;//总共用的步行
        // START
        public LinearLayout llytTransfer;
        public TextView  tvStartTip;
        public TextView  tvStartStation;
        public TextView  tvTakeOnTip;
        public TextView  tvTakeOnRoute;
        public TextView  tvTakeOnFromTo;
        public TextView  tvTakeOffTip;
        public TextView  tvTakeOnNextTip;
        public TextView  tvTakeOnNextRoute;
        public TextView	 tvTakeOffStation;
        public TextView	 tvTakeOnNextFromTo;
        // NON-STOP
        public LinearLayout llytNonstop;
        public TextView  tvNonstopTip;
        public TextView  tvNonstopRoute;
        public TextView  tvNonstopFromTo;
        public TextView  tv_has_bus_online;
    }

}
