package life.knowledge4.videotrimmer.trim;

import android.net.Uri;

import com.coremedia.iso.boxes.SchemeTypeBox;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.util.Path;

import life.knowledge4.videotrimmer.listener.TrimListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Formatter;
import java.util.LinkedList;
import java.util.List;

/**
 * This class takes the original file and cuts/trims according
 * to the specified start and end values
 */
public class VideoTrimmer {
    private static final String TAG = "d";

    /**
     * Cuts the selected video and saves it as MP4_trimmed.mp4
     * under the specified destination path
     *
     * @param fileLocation mp4 file to be trimmed
     * @param destination  path prefix the trimmed file name is appended to
     * @param startMs      the start time in ms
     * @param endMs        the end time in ms
     */
    public static void trimToDirectory(File fileLocation, String destination, long startMs, long endMs,
                                      TrimListener listener) throws IOException {

        // This is plain concatenation, so destination needs a trailing separator: "/x/out/" gives
        // "/x/out/MP4_trimmed.mp4". An existing file there is overwritten.
        String output = destination + "MP4_trimmed" + ".mp4";

        File outputFile = new File(output);
        outputFile.getParentFile().mkdirs();

        trimFile(fileLocation, outputFile, startMs, endMs, listener);
    }

    private static void trimFile(File inputFile, File outputFile, long startMs, long endMs,
                                 TrimListener listener) throws IOException {
        com.googlecode.mp4parser.authoring.Movie movie = getMovie(inputFile);

        // the tracks are cropped and added back to the emptied movie
        List<Track> tracks = movie.getTracks();
        movie.setTracks(new LinkedList<Track>());

        double startTime = startMs / 1000;
        double endTime = endMs / 1000;

        // At most one track with nonempty sync samples may move the cut times; a second one throws.
        boolean timeCorrected = false;
        for (Track track : tracks) {
            if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                if (timeCorrected) {
                    throw new RuntimeException("The startTime has already been corrected" +
                            " by another track with SyncSample. Not Supported.");
                }
                // Start snaps back to the last sync time not after it, and end forward to the
                // first one after it.
                startTime = findSyncTime(track, startTime, false);
                endTime = findSyncTime(track, endTime, true);
                timeCorrected = true;
            }
        }

        for (Track track : tracks) {
            long currentSample = 0;
            double currentTime = 0;
            double lastTime = -1;
            long startSample = -1;
            long endSample = -1;

            for (int i = 0; i < track.getSampleDurations().length; i++) {

                long delta = track.getSampleDurations()[i];

                // A sample starting at the same time as the one before it is never chosen. E.g.
                // steps of 0.5 with startTime 1.0 and endTime 2.0 give startSample 2 and endSample
                // 4; a negative startTime leaves -1.
                if (currentTime > lastTime && currentTime <= startTime) {
                    // current sample is still before the new starttime
                    startSample = currentSample;
                }
                if (currentTime > lastTime && currentTime <= endTime) {
                    // current sample is after the new start time and still before the new endtime
                    endSample = currentSample;
                }
                lastTime = currentTime;
                currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
                currentSample++;
            }
            movie.addTrack(new com.googlecode.mp4parser.authoring.tracks.AppendTrack(
                    new com.googlecode.mp4parser.authoring.tracks.CroppedTrack(track, startSample, endSample)));

        }

        outputFile.getParentFile().mkdirs();
        if (!outputFile.exists()) {
            outputFile.createNewFile();
        }
        // onFinish runs only after both closes; an IOException reaches the caller and no listener
        // method is called.
        com.coremedia.iso.boxes.Container out2 = new DefaultMp4Builder().build(movie);
        FileOutputStream fos2 = new FileOutputStream(outputFile);
        FileChannel fc = fos2.getChannel();
        out2.writeContainer(fc);
        fc.close();
        fos2.close();
        if (listener != null) {
            listener.onFinish(Uri.parse(outputFile.toString()));
        }
    }

    /**
     * Builds a movie with every track box of the file, each named by the data source string plus
     * "[trackId]".
     */
    private static com.googlecode.mp4parser.authoring.Movie getMovie(File inputFile) throws IOException {
        com.googlecode.mp4parser.FileDataSourceImpl dataSource = new com.googlecode.mp4parser.FileDataSourceImpl(inputFile.getAbsolutePath());
        com.coremedia.iso.IsoFile isofile = new com.coremedia.iso.IsoFile(dataSource);
        com.googlecode.mp4parser.authoring.Movie inputMovie = new com.googlecode.mp4parser.authoring.Movie();
        for (TrackBox trackBox : isofile.getMovieBox().getBoxes(TrackBox.class)) {
            SchemeTypeBox schemeTypeBox = (SchemeTypeBox) Path.getPath(trackBox,
                    "mdia[0]/minf[0]/stbl[0]/stsd[0]/enc.[0]/sinf[0]/schm[0]");
            // common encrypted methods "cenc" or "cbc1"
            if (schemeTypeBox != null && (schemeTypeBox.getSchemeType().equals("cenc")
                    || schemeTypeBox.getSchemeType().equals("cbc1"))) {
                // Tracks whose scheme type is "cenc" or "cbc1" get a CencMp4TrackImplImpl; any other or
                // missing scheme gets a Mp4TrackImpl.
                inputMovie.addTrack(new com.googlecode.mp4parser.authoring.CencMp4TrackImplImpl(dataSource.toString() + "[" +
                        trackBox.getTrackHeaderBox().getTrackId() + "]", trackBox));
            } else {
                inputMovie.addTrack(new com.googlecode.mp4parser.authoring.Mp4TrackImpl(dataSource.toString() + "[" +
                        trackBox.getTrackHeaderBox().getTrackId() + "]", trackBox));
            }
        }
        // Copies the input movie header matrix onto the new movie.
        inputMovie.setMatrix(isofile.getMovieBox().getMovieHeaderBox().getMatrix());
        return inputMovie;

    }

    /**
     * Requires track.getSyncSamples() nonempty and sorted ascending, since it is binary searched and its last
     * slot is read. With sync times 0, 2 and 4: target 3 gives 4 forward and 2 backward; target 5
     * gives 4 either way.
     */
    private static double findSyncTime(Track track, double timeInSeconds, boolean toNextSyncTime) {
        long currentSample = 0;
        double timeOfSyncSamples[] = new double[track.getSyncSamples().length];
        double currentTime = 0;
        for (int i = 0; i < track.getSampleDurations().length; i++) {
            long delta = track.getSampleDurations()[i];
            if (Arrays.binarySearch(track.getSyncSamples(), currentSample + 1) >= 0) {
                // samples always start with 1 but we start with zero therefore +1
                timeOfSyncSamples[Arrays.binarySearch(track.getSyncSamples(), currentSample + 1)] = currentTime;
            }
            currentTime += (double) delta / (double) track.getTrackMetaData().getTimescale();
            currentSample++;

        }
        double previous = 0;
        for (double time : timeOfSyncSamples) {
            // The comparison is strict, so a target equal to a sync time moves forward to the next
            // one but stays put backward.
            if (time > timeInSeconds) {
                return toNextSyncTime ? time : previous;
            }
            previous = time;
        }
        return timeOfSyncSamples[timeOfSyncSamples.length - 1];
    }

    /**
     * Returns track durations as H:mm:ss, or mm:ss when shorter than an hour
     *
     * @param milliseconds to be formatted
     */
    public static String formatTime(int milliseconds) {
        // 3723000 ms gives "1:02:03"; 65000 gives "01:05". Hours do not wrap at 24.
        int seconds = (milliseconds / 1000) % 60;
        int minutes = ((milliseconds / (1000 * 60)) % 60);
        int hours = (milliseconds / 1000) / 3600;

        Formatter formatter = new Formatter();
        String time;
        if (hours > 0) {
            time = formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            time = formatter.format("%02d:%02d", minutes, seconds).toString();
        }
        formatter.close();

        return time;
    }

}
