// Stand-in for K4LVideoTrimmer's trimming view (not served): previews a video, lets the user pick the start and
// end with two bars, and cuts that part out with the library's VideoTrimmer.
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.util.Locale;

import life.knowledge4.videotrimmer.a.a_2;
import life.knowledge4.videotrimmer.listener.TrimListener;
import life.knowledge4.videotrimmer.listener.d_2;
import life.knowledge4.videotrimmer.trim.TaskQueue;
import life.knowledge4.videotrimmer.trim.TimedTask;
import life.knowledge4.videotrimmer.trim.VideoTrimmer;
import life.knowledge4.videotrimmer.utils.FileUtils;

public class K4LVideoTrimmer extends LinearLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final VideoView video;
    private final SeekBar startBar;
    private final SeekBar endBar;
    private final TextView info;
    private Uri source;
    private int maxDurationMs = Integer.MAX_VALUE;
    private int durationMs;
    private a_2 trimListener;
    private d_2 videoListener;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // Two plain seek bars pick the start and end in milliseconds, unlike the library, which
        // shows a strip of video thumbnails under its range bar.
        startBar = new SeekBar(context);
        endBar = new SeekBar(context);
        info = new TextView(context);
        addView(startBar);
        addView(endBar);
        addView(info);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        Button save = new Button(context);
        save.setText(android.R.string.ok);
        buttons.addView(cancel);
        buttons.addView(save);
        addView(buttons);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                video.stopPlayback();
                if (trimListener != null) {
                    trimListener.b();
                }
            }
        });
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trim();
            }
        });
        SeekBar.OnSeekBarChangeListener keepRange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    keepRange(bar == startBar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                video.seekTo(startBar.getProgress());
            }
        };
        startBar.setOnSeekBarChangeListener(keepRange);
        endBar.setOnSeekBarChangeListener(keepRange);
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                durationMs = mp.getDuration();
                startBar.setMax(durationMs);
                endBar.setMax(durationMs);
                startBar.setProgress(0);
                endBar.setProgress(Math.min(durationMs, maxDurationMs));
                showRange();
                if (videoListener != null) {
                    videoListener.c();
                }
            }
        });
    }

    /** Cancels trimming still running in the background. */
    public static void a() {
        TaskQueue.cancelAll("", true);
    }

    /** The longest part that may be kept, in seconds. */
    public void setMaxDuration(int seconds) {
        maxDurationMs = seconds * 1000;
    }

    public void setOnTrimVideoListener(a_2 listener) {
        trimListener = listener;
    }

    public void setOnK4LVideoListener(d_2 listener) {
        videoListener = listener;
    }

    public void setVideoURI(Uri uri) {
        source = uri;
        video.setVideoURI(uri);
    }

    public void setVideoInformationVisibility(boolean visible) {
        info.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Keeps start before end and the kept part within the longest allowed. */
    private void keepRange(boolean startMoved) {
        int start = startBar.getProgress();
        int end = endBar.getProgress();
        if (startMoved) {
            end = Math.max(end, start);
            end = Math.min(end, start + maxDurationMs);
            endBar.setProgress(end);
        } else {
            start = Math.min(start, end);
            start = Math.max(start, end - maxDurationMs);
            startBar.setProgress(start);
        }
        showRange();
    }

    private void showRange() {
        info.setText(String.format(Locale.US, "%s - %s", time(startBar.getProgress()), time(endBar.getProgress())));
    }

    private static String time(int ms) {
        return String.format(Locale.US, "%d:%02d", ms / 60000, ms / 1000 % 60);
    }

    private void trim() {
        video.pause();
        final String path = source == null ? null : FileUtils.getPath(getContext(), source);
        if (path == null) {
            if (trimListener != null) {
                trimListener.b();
            }
            return;
        }
        if (trimListener != null) {
            trimListener.a();
        }
        final long start = startBar.getProgress();
        final long end = endBar.getProgress();
        final String destination = getContext().getCacheDir().getPath() + File.separator;
        TaskQueue.execute(new TimedTask("", "trim") {
            @Override
            public void execute() {
                try {
                    VideoTrimmer.trimToDirectory(new File(path), destination, start, end, new TrimListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFinish(final Uri outputUri) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (trimListener != null) {
                                        trimListener.a(outputUri);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError() {
                        }
                    });
                } catch (Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (trimListener != null) {
                                trimListener.b();
                            }
                        }
                    });
                }
            }
        });
    }
}
