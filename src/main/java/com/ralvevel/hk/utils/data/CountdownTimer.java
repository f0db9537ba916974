/*
 * Counts a duration in seconds down to zero and shows the remaining time in a TextView once per
 * second, as HH:mm:ss or, with showDays, as styled day, hour, minute and second text. setDuration
 * splits the duration into unit fields. start runs a Timer whose background task posts an empty
 * message to a Handler, and handleMessage calls updateText, which steps the fields through
 * tickAndFormat and renders them. When the count reaches zero, running turns false, the finish
 * listener fires on the all-zero string, and the task cancels itself on its next run.
 */
package com.ralvevel.hk.utils.data;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.liushui.textstyleplus.StyleBuilder;

public class CountdownTimer {

    //总时长
    private long days = 0;
    private long hours = 0;
    private long minutes = 0;
    private long seconds = 0;

    /**
     * Each has-flag says that a larger unit still holds time to borrow from. tickAndFormat clears
     * the flag once that unit is used up.
     */
    private boolean hasDays = false;
    private boolean hasHours = false;
    private boolean hasMinutes = false;
    private boolean running = false;

    private TextView textView;
    //是否显示天
    private boolean showDays;

    //回调用到的Handler
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler was built without a Looper argument, so this runs on the Looper of the
            // thread that created the object and the TextView is touched there, not on the Timer
            // thread.
            updateText();
        }
    };
    private OnFinishListener finishListener;
    private Timer timer;

    /**
     * 回调接口，当时间结束调用
     */
    public interface OnFinishListener {
        void onFinish();
    }

    public interface OnCountDownFinishListener extends OnFinishListener {
    }

    /**
     * Without showDays, whole days stay folded into the hour field: 90000 seconds counts down from
     * 25 hours, and the first display is 24:59:59.
     */
    public CountdownTimer(long duration, TextView textView) {
        this.textView = textView;
        setDuration(duration);
    }
    /**
     * 是否显示天
     * @param duration
     * @param textView
     * @param showDays
     */
    public CountdownTimer(long duration, TextView textView, boolean showDays) {
        this.textView = textView;
        this.showDays = showDays;
        setDuration(duration);
    }

    /**
     * A duration of zero or less leaves every field zero and running false, so a later start
     * cancels its task on the first run without updating the text or firing the listener. Example:
     * 3661 becomes 61 minutes and 1 second, then 1 hour, 1 minute and 1 second.
     */
    private void setDuration(long duration) {
        reset();
        if (duration > 0) {
            running = true;
        } else {
            return;
        }
        seconds = duration;
        if (seconds >= 60) {
            hasMinutes = true;
            minutes = seconds / 60;
            seconds = seconds % 60;
            if (minutes >= 60) {
                hasHours = true;
                hours = minutes / 60;
                minutes = minutes % 60;
                if (showDays && hours >= 24) {
                    hasDays = true;
                    days = hours / 24;
                    hours = hours % 24;
                }
            }
        }
    }

    private void reset() {
        days = 0;
        hours = 0;
        minutes = 0;
        seconds = 0;
        hasDays = false;
        hasHours = false;
        hasMinutes = false;
        running = false;
    }

    /**
     * 设置倒计时结束监听
     * @param finishListener
     */
    public void setOnFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * 开始计时
     */
    public void start() {
        // Each call cancels the previous Timer and schedules a new one with a 1000 ms period and no
        // delay, so a 5-second count first shows 00:00:04. The task cancels itself on the first run
        // after running turns false.
        cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (running) {
                    //running为true，不断sendMessage给Handler
                    handler.sendEmptyMessage(0);
                } else {
                    //否则就取消定时任务
                    cancel();
                }
            }
        }, 0, 1000);
    }

    /**
     * 停止计时，页面销毁时调用
     */
    public void cancel() {
        // running is left as it was, so calling start after cancel resumes from the remaining
        // fields instead of restarting the duration.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 更新时间，在Handler中回调
     */
    private void updateText() {
        String formatTime = tickAndFormat();
        //显示内容
        if(showDays){
            // With showDays the formatted string has four colon-separated parts, so split gives
            // days, hours, minutes and seconds at indexes 0 to 3.
            String[] split = formatTime.split(":");
            int ff6800 = Color.parseColor("#FF7820");
            int color000000 = Color.parseColor("#27323F");
            StyleBuilder builder=new StyleBuilder();
            builder.addTextStyle("开课剩 ").textColor(color000000).commit();
            builder.addTextStyle( split[0]).textColor(ff6800).commit();
            builder.addTextStyle(" 天 ").textColor(color000000).commit();
            builder.addTextStyle( split[1]).textColor(ff6800).commit();
            builder.addTextStyle(" 时 ").textColor(color000000).commit();
            builder.addTextStyle( split[2]).textColor(ff6800).commit();
            builder.addTextStyle(" 分 ").textColor(color000000).commit();
            builder.addTextStyle( split[3]).textColor(ff6800).commit();
            builder.addTextStyle(" 秒").textColor(color000000).commit();
            builder.show(textView);
        }else{
            textView.setText(formatTime);
        }
        //倒计时结束，出发finishListener回调
        if ((showDays ? "00:00:00:00" : "00:00:00").equals(formatTime)) {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }

    /**
     * 每隔一秒的对时间的实际效果，这里很直观，分别对各个单位-1
     * @return 格式化好的时间
     */
    public String tickAndFormat() {
        // Public, so any outside call also consumes one second. A unit borrows from the next
        // larger one only when it is zero. Example: 1 minute 0 seconds becomes 0 minutes 59
        // seconds, and hasMinutes clears because no hours remain. Seconds then fall to 0, running
        // turns false and 00:00:00 is returned.
        if (running) {
            if (seconds > 0) {
                seconds--;
                if (seconds == 0 && !hasMinutes) {
                    running = false;
                }
            } else if (hasMinutes) {
                if (minutes > 0) {
                    minutes--;
                    seconds = 59;
                    if (minutes == 0 && !hasHours) {
                        hasMinutes = false;
                    }
                } else if (hasHours) {
                    if (hours > 0) {
                        hours--;
                        minutes = 59;
                        seconds = 59;
                        if (hours == 0 && !hasDays) {
                            hasHours = false;
                        }
                    } else if (hasDays) {
                        // Reached only while hasDays is set, which keeps days at least 1 here.
                        days--;
                        hours = 23;
                        minutes = 59;
                        seconds = 59;
                        if (days == 0) {
                            hasDays = false;
                        }
                    }
                }
            }
        }

        //在时间的个位数前加0
        String newDays = days < 10 ? "0" + days : "" + days;
        String newHours = hours < 10 ? "0" + hours : "" + hours;
        String newMinutes = minutes < 10 ? "0" + minutes : "" + minutes;
        String newSeconds = seconds < 10 ? "0" + seconds : "" + seconds;
       if(showDays){  //是否显示天
            return newDays+":"+newHours + ":" + newMinutes + ":" + newSeconds;
       }else{
           return newHours + ":" + newMinutes + ":" + newSeconds;
       }


    }
}
