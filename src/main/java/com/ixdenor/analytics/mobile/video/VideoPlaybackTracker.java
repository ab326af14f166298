/*
 * Derives video ad events by polling an abstract player's position, duration and play state.
 * startTracking posts a self-rescheduling task that calls pollPlayer every 200 ms, which turns
 * play or pause transitions, first-passed quartiles and volume shifts into events for sendEvent.
 * processEvent fills in or corrects each event's position and decides whether a completion counts
 * as complete or stopped. Integer.MIN_VALUE and NaN mark position, duration and volume as not yet
 * known.
 */
package com.ixdenor.analytics.mobile.video;

import android.view.View;

import java.util.Map;

import org.json.JSONObject;

abstract class VideoPlaybackTracker<PlayerOrIMAAd> extends BaseVideoTracker<PlayerOrIMAAd>
{
    int duration;
    private int errorCount;
    private int lastPosition;
    private double lastVolume;
    private int maxPosition;
    private PlaybackState2 playbackState;

    VideoPlaybackTracker(String s)
    {
        super(s);
        // 0x80000000 is Integer.MIN_VALUE, used as the "unknown" sentinel that processEvent and
        // pollPlayer test for.
        maxPosition = 0x80000000;
        duration = 0x80000000;
        lastPosition = 0x80000000;
        // NaN means no volume sampled yet, so the first successful poll cannot fire a volume
        // change.
        lastVolume = (0.0D / 0.0D);
        errorCount = 0;
        playbackState = PlaybackState2.UNINITIALIZED;
    }

    protected abstract Integer getDuration();

    protected abstract Integer getPosition();

    protected abstract boolean isPlaying();

    final boolean pollPlayer()
    {
        if(playerRef.get() != null)
        {
            if(isDisposed())
                return false;
            try
            {
                int i = getPosition().intValue();
                // Once a non-negative position has been seen, a negative one ends polling. Before
                // that, negative positions are tolerated.
                if(lastPosition >= 0 && i < 0)
                    return false;
                lastPosition = i;
                // Position 0 is treated as not started: it keeps polling without reading duration,
                // firing events or updating volume.
                if(i == 0)
                {
                    return true;
                }
                int j = getDuration().intValue();
                boolean playing = isPlaying();
                double quarter = j / 4.0D;
                double d = VolumeUtil.getVolume();
                MoatAdEventType obj = null;
                if(i > maxPosition)
                    maxPosition = i;
                // Duration is captured only once, from the first poll that gets past position 0.
                if(duration == 0x80000000)
                    duration = j;
                if(playing)
                {
                    if(playbackState == PlaybackState2.UNINITIALIZED)
                    {
                        obj = MoatAdEventType.AD_EVT_START;
                        playbackState = PlaybackState2.PLAYING;
                    } else
                    if(playbackState != PlaybackState2.PAUSED)
                    {
                        // each quartile event is sent only once
                        int i1 = (int)Math.floor(i / quarter) - 1;
                        // With duration 100, quarter is 25. Position 60 gives floor(2.4)-1 = 1.
                        // Positions below 25 give -1 and positions of 100 or more give 3, so both
                        // are skipped.
                        if(i1 >= 0 && i1 < 3)
                        {
                            MoatAdEventType moatadeventtype = VideoPlaybackTracker.quartileEvents[i1];
                            if(!firedQuartiles.containsKey(moatadeventtype))
                            {
                                firedQuartiles.put(moatadeventtype, Integer.valueOf(1));
                                obj = moatadeventtype;
                            }
                        }
                    } else
                    {
                        obj = MoatAdEventType.AD_EVT_PLAYING;
                        playbackState = PlaybackState2.PLAYING;
                    }
                } else
                if(playbackState != PlaybackState2.PAUSED)
                {
                    obj = MoatAdEventType.AD_EVT_PAUSED;
                    playbackState = PlaybackState2.PAUSED;
                }
                boolean flag1 = obj != null;
                // A volume change is reported only when no other event fired this poll. For
                // example, 0.50 to 0.56 differs by 0.06 and fires.
                if(!flag1 && !Double.isNaN(lastVolume) && Math.abs(lastVolume - d) > 0.050000000000000003D)
                {
                    obj = MoatAdEventType.AD_EVT_VOLUME_CHANGE;
                    flag1 = true;
                }
                if(flag1)
                {
                    sendEvent(new MoatAdEvent(obj, Integer.valueOf(i), Double.valueOf(d)));
                }
                lastVolume = d;
                errorCount = 0;
                return true;
            }
            catch(Exception exception)
            {
                // Returns true for the first five consecutive failures (count 0 to 4) and false on
                // the sixth; a successful poll resets the count.
                return errorCount++ < 5;
            }
        }
        return false;
    }

    @Override
    public void onComplete()
    {
        try
        {
            sendEvent(new MoatAdEvent(MoatAdEventType.AD_EVT_COMPLETE));
            return;
        }
        catch(Exception exception)
        {
            ErrorReporter.report(exception);
        }
    }

    @Override
    public boolean startTracking(Map<String, String> map, PlayerOrIMAAd obj, View view)
    {
        boolean flag;
        try
        {
            // Scheduling failures are reported but do not prevent the superclass from starting
            // tracking.
            VideoPlaybackTracker$1 playerPositionTrackTask = new VideoPlaybackTracker$1(this);
            handler.postDelayed(playerPositionTrackTask, 200L);
        }
        catch(Exception exception)
        {
            ErrorReporter.report(exception);
        }
        flag = super.startTracking(map, obj, view);
        return flag;
    }

    @Override
    protected final JSONObject processEvent(MoatAdEvent moatadevent)
    {
        Integer integer = moatadevent.index;
        // An unavailable index is replaced by the player's current position, or by lastPosition if
        // reading the position throws.
        if(!moatadevent.index.equals(MoatAdEvent.INDEX_UNAVAILABLE))
        {
            integer = moatadevent.index;
        } else
        {
            try
            {
                integer = getPosition();
            }
            catch(Exception exception)
            {
                integer = Integer.valueOf(lastPosition);
            }
            moatadevent.index = integer;
        }
        // A negative index, or a completion at 0 after playback reached a positive position, is
        // rewritten to lastPosition.
        if(moatadevent.index.intValue() < 0 || moatadevent.index.intValue() == 0 && moatadevent.type == MoatAdEventType.AD_EVT_COMPLETE && lastPosition > 0)
        {
            integer = Integer.valueOf(lastPosition);
            moatadevent.index = integer;
        }
        // A completion counts only when both position and duration are known and isNearEnd accepts
        // them. Otherwise the event is downgraded to a stop.
        if(moatadevent.type == MoatAdEventType.AD_EVT_COMPLETE)
            if(integer.intValue() != 0x80000000 && duration != 0x80000000 && isNearEnd(integer, Integer.valueOf(duration)))
            {
                playbackState = PlaybackState2.COMPLETED;
            } else
            {
                playbackState = PlaybackState2.STOPPED;
                moatadevent.type = MoatAdEventType.AD_EVT_STOPPED;
            }
        return super.processEvent(moatadevent);
    }
}
