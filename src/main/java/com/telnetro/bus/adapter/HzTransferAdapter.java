/*
 * Binds a list of Transfer plans to summary rows. Each row shows the plan's 1-based index, a stack
 * of step lines, the stop count, and the duration, distance and walking distance, each formatted
 * through string resources with a unit chosen by size. getView inflates or reuses a row, then
 * hands the plan's BusStep list to setStep, which rebuilds the step lines from scratch on every
 * bind. getItem and getItemId both return the position, so callers look plans up in their own list
 * by index.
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
import com.telnetro.bus.bean.BusStep;
import com.telnetro.bus.bean.Transfer;
import com.telnetro.bus.utils.Utils;

import java.util.List;

public class HzTransferAdapter extends BaseAdapter {
    private List<Transfer> list;//线路List
    private Context mContext;

    /**
     * Holds the caller's list as is; every bind reads the plan at its position from it again.
     */
    public HzTransferAdapter(Context context, List<Transfer> lists){
        this.mContext =context;
        this.list=lists;
    }
    @Override
    public int getCount() {
        return list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the layout's root params apply and
            // the ListView adds the view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tansfer_solution_item_hz, parent, false);
            holder = new ViewHolder();
            holder.stepContainer = (LinearLayout) convertView.findViewById(R.id.stepContainer);
            holder.tvSolutionIndex = (TextView) convertView.findViewById(R.id.tvSolutionIndex);
            holder.tvRouteStations = (TextView) convertView.findViewById(R.id.tvRouteStations);
            holder.tv_route_list_use_time = (TextView) convertView.findViewById(R.id.tv_route_list_use_time);
            holder.tv_route_list_distance = (TextView) convertView.findViewById(R.id.tv_route_list_distance);
            holder.tv_route_list_walk = (TextView) convertView.findViewById(R.id.tv_route_list_walk);
            Utils.setGone(holder.tvTakeOnFromTo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvSolutionIndex.setText(Integer.toString(position + 1));
        // The step lines are rebuilt on each bind, since a recycled row still holds the previous
        // plan's step views.
        setStep(holder.stepContainer, list.get(position).getStepsBeans());

        String format =mContext.getResources().getString(R.string.max_stops);
        holder.tvRouteStations.setText(String.format(format, list.get(position).getStopNum()));
        // The duration is treated as seconds. 60 or more is shown in whole minutes by integer
        // division, so 150 gives 2, and anything less, such as 45, is shown through the seconds
        // string.
        int time=list.get(position).getDuration();
        if(time>=60){
            time=time/60;
            format=mContext.getResources().getString(R.string.about_minutes);
            holder.tv_route_list_use_time.setText(String.format(format, time));
        }else{
            format=mContext.getResources().getString(R.string.about_seconds);
            holder.tv_route_list_use_time.setText(String.format(format, time));
        }

        // The distance is formatted exactly as the Transfer returns it, with no unit conversion.
        double distance=list.get(position).getDistance();
        format=mContext.getResources().getString(R.string.about_km);
        holder.tv_route_list_distance.setText(String.format(format, distance));
        double walk=list.get(position).getWalkDistance();
        // The walking distance is treated as meters. 1000 or more is divided down, so 1500 gives
        // 1.5 with the walking string, while smaller values such as 800 keep the walking_miles
        // string.
        if(walk>=1000){
            walk=walk/1000;
            format=mContext.getResources().getString(R.string.walking);
            holder.tv_route_list_walk.setText(String.format(format,walk));
        }else{
            format=mContext.getResources().getString(R.string.walking_miles);
            holder.tv_route_list_walk.setText(String.format(format, walk));
        }
        return convertView;
    }

    /**
     * Holds one row's child views between binds; this adapter only looks up the index, stop count,
     * step container and the three estimate views.
     */
    public static class ViewHolder {
        public TextView  tvSolutionIndex;//路线序号
        public TextView  tvRouteStations;//总站数
        public LinearLayout stepContainer;
        public LinearLayout llytTransfer;
        public TextView  tvStartTip;
        public TextView  tvStartStation;//起点站名
        public TextView  tvTakeOnTip;//选择乘坐的公交线路提示
        public TextView  tvTakeOnRoute;//乘坐的路线名称
        public TextView  tvTakeOnFromTo;//上车站和下车站
        public TextView  tvTakeOffTip;
        public TextView  tvTakeOnNextTip;
        public TextView  tvTakeOnNextRoute;
        public TextView	 tvTakeOffStation;
        public TextView	 tvTakeOnNextFromTo;
        public LinearLayout llytNonstop;//不需要换乘的布局
        public TextView  tvNonstopTip;//提示语
        public TextView  tvNonstopRoute;//乘坐的公交名称
        public TextView  tv_route_list_use_time;//预计时间
        public TextView  tv_route_list_distance;//预计距离
        public TextView  tv_route_list_walk;//预计步行
        public TextView  tvNonstopFromTo;
    }
    /**
     * Clears the container, then adds one line per non-null step with one TextView per non-null
     * text of that step, so an empty step list leaves the container empty.
     */
    private void setStep(ViewGroup parent, List<BusStep> busSteps) {
        parent.removeAllViews();
        for (BusStep step : busSteps) {
            if (step == null) {
                continue;
            }
            // A new LinearLayout defaults to horizontal orientation, so a step's texts sit side by
            // side on one line.
            LinearLayout layout = new LinearLayout(mContext);
            LinearLayout.LayoutParams layoutPara = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(layoutPara);
            List<String> text = step.getTextList();
            for (int i = 0; i < text.size(); i++) {
                if (text.get(i) == null) {
                    continue;
                }
                TextView tv = new TextView(mContext);
                tv.setText(text.get(i));
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 10 px left margin goes by index, not by drawn count, so if text 0 is null,
                // the first drawn text at index 1 still gets the gap.
                if (i > 0) {
                    lparams.leftMargin = 10;
                }
                // Only the text at the last index turns tomato when the step asks for it; if that
                // last entry is null, nothing in the line is colored.
                if (i == text.size() - 1 && step.isLastRed()) {
                    tv.setTextColor(mContext.getResources().getColor(R.color.tomato));
                }
                tv.setLayoutParams(lparams);
                layout.addView(tv);
            }
            parent.addView(layout);
        }
    }
}
