package com.ralvevel.hk.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvevel.hk.event.LoginStateEvent;
import com.ralvevel.hk.event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Events posted under one caller's old name reach subscribers written against another old name. */
public class EventJoinTest {

    public static class Subscriber {
        final List<Object> got = new ArrayList<>();

        // written against the old ~.event.RefreshEvent (isRefresh)
        @Subscribe
        public void onEvents(RefreshEvent event) {
            got.add(event);
        }

        // written against the old events.LoginStateEvent (getEnabled)
        @Subscribe
        public void onEvents(LoginStateEvent event) {
            got.add(event);
        }
    }

    @Test
    public void postUnderOneNameReachesSubscriberOfAnother() {
        EventBus bus = EventBus.builder().build();
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber);

        // as the old event.HomeRefreshEvent poster: new(), setEnabled(true)
        RefreshEvent homeRefresh = new RefreshEvent();
        homeRefresh.setEnabled(true);
        bus.post(homeRefresh);
        // as the old event.LoginStatusEvent poster: new(boolean)
        bus.post(new LoginStateEvent(true));

        assertEquals(2, subscriber.got.size());
        assertTrue(((RefreshEvent) subscriber.got.get(0)).isRefresh());
        assertTrue(((LoginStateEvent) subscriber.got.get(1)).isLogin());
        bus.unregister(subscriber);
    }
}
