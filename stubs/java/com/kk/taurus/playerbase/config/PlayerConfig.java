// Stand-in for PlayerBase (com.kk.taurus.playerbase) config.PlayerConfig: the decoder plans a player can switch between (plan 0 = the system MediaPlayer) and the default plan.
package com.kk.taurus.playerbase.config;

import com.kk.taurus.playerbase.entity.DecoderPlan;
import com.kk.taurus.playerbase.player.SysMediaPlayer;

import java.util.HashMap;
import java.util.Map;

public class PlayerConfig {

    public static final int DEFAULT_PLAN_ID = 0;

    private static final Map<Integer, DecoderPlan> PLANS = new HashMap<>();
    private static int defaultPlanId = DEFAULT_PLAN_ID;

    static {
        addDecoderPlan(new DecoderPlan(DEFAULT_PLAN_ID, SysMediaPlayer.class.getName(), "MediaPlayer"));
    }

    public static void addDecoderPlan(DecoderPlan plan) {
        PLANS.put(plan.getIdNumber(), plan);
    }

    public static void setDefaultPlanId(int planId) {
        defaultPlanId = planId;
    }

    public static int getDefaultPlanId() {
        return defaultPlanId;
    }

    public static DecoderPlan getPlan(int planId) {
        return PLANS.get(planId);
    }
}
