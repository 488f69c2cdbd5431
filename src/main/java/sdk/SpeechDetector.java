/*
 * Decides, chunk by chunk, where speech begins and ends in a stream of audio buffers, and reports
 * this through a SpeechDetectorListener. For 16-bit mono audio of type 0, processChunk queues a
 * ProcessChunkTask on the detector's dispatcher. Its doWork classifies the chunk in one of two
 * ways: by per-bin spectrum energy against a noise profile learned from the first chunks, or by
 * average level in dB against the quietest noise window. It then runs a state machine that reports
 * begin of speech, end of speech or a no-speech timeout. Other formats skip analysis and only
 * report begin on the first chunk and end at the maximum length.
 */
package sdk;

import com.jalnetec.ab.asr.SpeechDetectionPreferences;
import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;
import com.jalnetec.pal.media.AudioBuffer;
import com.jalnetec.pal.media.AudioFormat;
import com.jalnetec.util.FFT;
import com.jalnetec.util.MathUtil;

import java.io.ByteArrayInputStream;
import java.util.Vector;

public class SpeechDetector {
    private static IDebug debug = Debug.getDebug(Debug.DEBUG_SOURCE_ASR);
    private final SpeechDetectorListener listener;
    private final AudioFormat format;
    private final SpeechDetectionPreferences preferences;
    /**
     * Full-scale sample value, 2^(bitDepth-1)-1, which is 32767 for 16-bit audio; amplitudeToDb
     * uses it as the dB reference.
     */
    private double maxAmplitude;
    private double currentAmplitude;
    /**
     * Level range sent with every amplitude report: a floor of 20*log10(1/32767), about -90.3 dB,
     * and a ceiling of 0 dB.
     */
    private double[] baseline;
    /**
     * Lowest per-window average level seen, in dB; the starting 0 means no window has finished
     * yet.
     */
    private double minNoiseAmplitude;
    private double noiseSum;
    private boolean speechDetected;
    /**
     * Set once speech has dropped out; after that, speech needs several qualifying chunks before
     * it is detected again.
     */
    private boolean speechPending;
    private boolean bosReported;
    private boolean eosReported;
    private int endSpeechCount;
    StatusListener dispatcher;
    private Vector frameSpectra;
    /**
     * Per-bin noise thresholds, so every chunk must give a spectrum of the same length as the
     * calibration chunks.
     */
    private double[] energyThresholds;
    private boolean noiseProfileReady;
    /**
     * Counts chunks that passed the level test while speechPending was set; chunks that fail the
     * test do not reset it.
     */
    private int redetectionCount;
    private int speechChunks; // number of sequential chunks above the energy threshold
    private int silenceChunks; // number of sequential chunks below the energy threshold

    /**
     * onAmplitude receives the measured value with a two-element range, and the begin and end
     * callbacks receive chunk sequence numbers.
     */
    public interface SpeechDetectorListener {
        public void onAmplitude(double amplitude, double baseline[]);

        public void onBeginOfSpeech(int seqNo);

        public void onEndOfSpeech(int seqNo);

        public void onNoSpeechTimeout();
    }

    private static final class PcmSampleReader {

        public static final int END_OF_STREAM = Integer.MIN_VALUE;
        private final ByteArrayInputStream stream;
        private final boolean bigEndian;
        private final int bitDepth;
        private final int channels;

        public PcmSampleReader(byte[] rawData, int dataSize, int bitDepth, int channels) {
            this(rawData, dataSize, bitDepth, channels, true);
        }

        public PcmSampleReader(byte[] rawData, int dataSize, int bitDepth, int channels, boolean bigEndian) {
            stream = new ByteArrayInputStream(rawData, 0, dataSize);
            this.bigEndian = bigEndian;
            this.bitDepth = bitDepth;
            this.channels = channels;
        }

        /**
         * Returns END_OF_STREAM once the bytes run out, or for any depth other than 8 or 16. 8-bit
         * samples come back unsigned, 0 to 255. For 16-bit with the flag set, the second byte read
         * is the high byte: 0x34 then 0x12 gives 0x1234, which is 4660. The short cast
         * sign-extends, so 0x00 then 0xFF gives -256, and a lone trailing byte is dropped.
         */
        public int readSample() {
            int result = END_OF_STREAM;
            switch (bitDepth) {
                case 8:
                    int sample8 = stream.read();
                    if (sample8 != -1) {
                        result = sample8;
                    }
                    break;
                case 16:
                    int sample16From8_1 = stream.read();
                    int sample16From8_2 = stream.read();
                    if (sample16From8_2 != -1) {
                        if (bigEndian) {
                            result = (short) (sample16From8_2 << 8 | sample16From8_1);
                        } else {
                            result = (short) (sample16From8_1 << 8 | sample16From8_2);
                        }

                    }
                    break;
            }
            return result;
        }

        public int getBytesPerSample() {
            int size = 1;
            switch (bitDepth) {
                case 16:
                    size = 2;
                    break;
            }
            return size;
        }
    }

    /**
     * Carries one buffer to the dispatcher; doWork reads and updates the detector's state fields,
     * which carry over from one chunk to the next.
     */
    private class ProcessChunkTask extends ValueHolder
    {
        private AudioBuffer buffer;
        public ProcessChunkTask(AudioBuffer buffer)
        {
            this.buffer = buffer;
        }
        @Override
        public void doWork()
        {
            boolean speechDetected;
            debug.info("Chunk processing Started: " + buffer.getSequenceNumber() + " " + System.currentTimeMillis());
            if (preferences.isSpectrumAnalysisEnabled()){
                speechDetected = detectSpeechBySpectrum(buffer);
            }else {
                speechDetected = detectSpeechByAmplitude(buffer);
            }
            debug.info("Chunk processing Ended: " + buffer.getSequenceNumber() + " " + System.currentTimeMillis());
            // Begin is flagged only for the first speech chunk. After that, each non-speech chunk
            // raises endSpeechCount until it equals the end-speech chunk count, and the next one
            // marks the end. With a 1000 ms timeout and 100 ms chunks, the 11th consecutive
            // non-speech chunk ends speech, and any speech chunk resets the count.
            boolean bos = false;
            if (speechDetected) {
                if (!bosReported) {
                    bos = true;
                    bosReported = true;
                    debug.info("BOS is detected: " + buffer.getSequenceNumber());
                }
                endSpeechCount = 0;
            } else {
                if (bosReported) {
                    if (endSpeechCount < getEndSpeechChunks()) {
                        debug.info("Possible end of speech: " + endSpeechCount + " (" + getEndSpeechChunks() + ")");
                        endSpeechCount++;
                    } else {
                        eosReported = true;
                        debug.info("EOS is detected: " + buffer.getSequenceNumber());
                    }
                }
            }
            // Reaching the maximum length ends speech whatever was detected; 10000 ms at 100 ms
            // per chunk ends on sequence 100.
            if (buffer.getSequenceNumber() >= getMaxChunks()) {
                eosReported = true;
                debug.info("EOS is detected due to MAX chunk number: " + buffer.getSequenceNumber());
            }

            // End takes priority, and the detector is stopped before the listener hears of it.
            // Begin is reported one chunk early, never below 0, and only while BOS detection is
            // enabled.
            if (eosReported) {
                stop();
                listener.onEndOfSpeech(buffer.getSequenceNumber());
            } else if (bosReported) {
                if (bos && preferences.isBOSDetectionEnabled()) {
                    listener.onBeginOfSpeech(Math.max(0, buffer.getSequenceNumber() - 1));
                }
            } else {
                // With BOS detection off, begin is reported for chunk 0 whatever the audio holds.
                // With it on and no speech yet, the timeout fires once the sequence number exceeds
                // the no-speech chunks plus the calibration chunks: with 5000 ms, 500 ms and 100
                // ms per chunk, it fires at sequence 56.
                if (!preferences.isBOSDetectionEnabled() && buffer.getSequenceNumber() == 0) {
                    listener.onBeginOfSpeech(0);
                } else {
                    if (preferences.isBOSDetectionEnabled() &&
                            getNoSpeechChunks() < buffer.getSequenceNumber() - getNoiseCalibrationChunks()) {
                        stop();
                        listener.onNoSpeechTimeout();
                    }
                }
            }
        }
    }

    /**
     * Until the profile is ready, each call stores one spectrum and returns the current
     * speechDetected, which is false at the start. The call after the last calibration chunk
     * builds the profile and then tests its own chunk. The noise interval must cover at least one
     * chunk period, because the profile's bin count is taken from the first stored spectrum.
     */
    private boolean detectSpeechBySpectrum(AudioBuffer buffer) {
        int numOfNoiseSamples = getNoiseCalibrationChunks();
        //Initialize spectral magnitude estimate and energy threshold
        if (frameSpectra.size() < numOfNoiseSamples && !noiseProfileReady) {
            frameSpectra.addElement(computeSpectrum(buffer));
        } else if (frameSpectra.size() == numOfNoiseSamples && !noiseProfileReady) {
            double[] mean = new double[((double[]) frameSpectra.firstElement()).length];
            energyThresholds = new double[((double[]) frameSpectra.firstElement()).length];
            for (int i = 0; i < mean.length; ++i) {
                for (int j = 0; j < numOfNoiseSamples; ++j) {
                    mean[i] += ((double[]) frameSpectra.elementAt(j))[i];
                }
                mean[i] /= numOfNoiseSamples;
            }

            double[] stdDev = new double[((double[]) frameSpectra.firstElement()).length];
            for (int i = 0; i < stdDev.length; ++i) {
                for (int j = 0; j < numOfNoiseSamples; ++j)
                    stdDev[i] += (((double[]) frameSpectra.elementAt(j))[i] - mean[i]) *
                            (((double[]) frameSpectra.elementAt(j))[i] - mean[i]);
                // Population standard deviation per bin, dividing by the number of calibration
                // chunks.
                stdDev[i] = Math.sqrt(stdDev[i] / numOfNoiseSamples);
            }

            //threshold per bin: mean plus 2.33 standard deviations
            double e = 2.33;
            for (int i = 0; i < mean.length; ++i)
                energyThresholds[i] = mean[i] + e * stdDev[i];

            noiseProfileReady = true;

            //No need to store values any longer!
            frameSpectra.removeAllElements();
        }

        if (noiseProfileReady) {
            double[] spectrum = computeSpectrum(buffer);
            // A chunk whose sample count is not a power of two gives an empty spectrum, and that
            // ends speech.
            if (spectrum.length == 0) {
                eosReported = true;
            }
            // Counts the bins above their thresholds; the count is reported as the amplitude,
            // within the range 0 to the bin count.
            int func = 0;
            for (int i = 0; i < spectrum.length; ++i) {
                if (spectrum[i] > energyThresholds[i]) {
                    ++func;
                }
            }

            listener.onAmplitude(func, new double[]{0.0, spectrum.length});
            debug.info("above_threshold: " + func);

            // Both transitions need an unbroken run as long as the speech detection threshold.
            // With a threshold of 3, three chunks at or above the energy threshold set speech and
            // three below it clear speech; any chunk of the other kind restarts the run.
            if (func >= preferences.getEnergyThreshold()) {
                silenceChunks = 0;
                speechChunks++;
                if (speechChunks == preferences.getSpeechDetectionThreshold()) {
                    speechDetected = true;//StartofSpeech detected
                    speechChunks = 0;//reset

                }
            } else {
                speechChunks = 0;
                silenceChunks++;
                if (silenceChunks == preferences.getSpeechDetectionThreshold())// end of speech detected
                {
                    speechDetected = false;
                    silenceChunks = 0;
                }
            }
        }
        debug.info("speechDetected: " + speechDetected);
        return speechDetected;
    }

    /**
     * Posts a FlushTask2 for this detector to the dispatcher; without a dispatcher, as for
     * unsupported formats, it does nothing.
     */
    public void stop()
    {
        if (dispatcher!=null) {

            dispatcher.onItemCancelled(new FlushTask2(this));
        }
    }

    public void processChunk(AudioBuffer buffer) {
        // Unsupported formats have no dispatcher, so they are handled here without analysis: begin
        // is reported with the first chunk's sequence number, and end is reported once, at the
        // maximum chunk count.
        if (!isSupportedFormat()) {
            //Unsupported format: report begin on the first chunk and end at the maximum length
            if (!bosReported) {
                bosReported = true;
                listener.onBeginOfSpeech(buffer.getSequenceNumber());
            } else {
                if (!eosReported && buffer.getSequenceNumber() >= getMaxChunks()) {
                    eosReported = true;
                    listener.onEndOfSpeech(buffer.getSequenceNumber());
                }
            }
        }
        else
        {
            // For supported formats, detection and every listener call happen in
            // ProcessChunkTask.doWork, not in this call.
            if (dispatcher!=null)
                dispatcher.onItemReady(new ProcessChunkTask(buffer));
        }
    }

    public SpeechDetector(SpeechDetectorListener listener, AudioFormat format, SpeechDetectionPreferences preferences) {
        this.listener = listener;
        this.format = format;
        this.preferences = preferences;
        frameSpectra = new Vector();
        if (isSupportedFormat()) {
            // The level scale, baseline and dispatcher are set up only for supported formats.
            maxAmplitude = MathUtil.pow(2.0, format.getBitDepth() - 1) - 1;
            baseline = new double[2];
            baseline[0] = amplitudeToDb(1);
            baseline[1] = 0;
            dispatcher= DataFactory.create("Speech Processor");
            dispatcher.onStop();
        }
    }

    private int getMaxChunks() {
        // Each chunk count divides a time by the chunk period with integer division, so 950 ms at
        // 100 ms gives 9.
        return (int) (preferences.getMaxAudioLength() / preferences.getChunkPeriod());
    }

    private int getNoSpeechChunks() {
        return preferences.getNoSpeechTimeout() / preferences.getChunkPeriod();
    }

    private int getNoiseCalibrationChunks() {
        return preferences.getNoiseDetectionInterval() / preferences.getChunkPeriod();
    }

    private int getEndSpeechChunks() {
        return preferences.getEndSpeechTimeout() / preferences.getChunkPeriod();
    }

    private boolean isSupportedFormat() {
        return format.getType() == 0 &&
                format.getBitDepth() == 16 &&
                format.getChannels() == 1;
    }

    private boolean detectSpeechByAmplitude(AudioBuffer buffer) {
        double amplitude = computeAverageAmplitude(buffer);
        double previousAmplitude = currentAmplitude;
        currentAmplitude = amplitude;
        listener.onAmplitude(currentAmplitude, baseline);
        // Levels are averaged over windows of calibration-chunk length that end at sequence
        // numbers N-1, 2N-1 and so on, and the lowest window average is kept. The first window
        // average below 0 replaces the starting 0.
        if ((buffer.getSequenceNumber() + 1) % getNoiseCalibrationChunks() == 0) {
            noiseSum += amplitude;
            noiseSum = noiseSum / (double) getNoiseCalibrationChunks();
            if (minNoiseAmplitude > noiseSum) {
                minNoiseAmplitude = noiseSum;
                debug.info("minNoiseAmplitude: " + minNoiseAmplitude);
            }
            noiseSum = 0;
        } else {
            noiseSum += amplitude;
        }
        if (minNoiseAmplitude != 0) {
            if (!speechDetected) {
                // Levels are negative dB, so a ratio below 1 means louder than the noise floor: a
                // floor of -60 dB and a chunk at -30 dB give 0.5. The first detection is
                // immediate; after a dropout, speech returns only when redetectionCount reaches
                // the speech detection threshold.
                double SNd = amplitude / minNoiseAmplitude;
                debug.info("SNd: " + SNd);
                if (SNd < preferences.getSNAmpThreshold()) {
                    if (speechPending) {
                        redetectionCount++;
                        debug.info("redetectionCount: " + redetectionCount);
                        if (redetectionCount == preferences.getSpeechDetectionThreshold()) {
                            speechDetected = true;
                            redetectionCount = 0;
                        }
                    } else {
                        speechDetected = true;
                    }
                }
            } else {
                // Speech stops when the level falls below the midpoint of the previous level and
                // the noise floor. With a previous level of -30 dB and a floor of -60 dB, a chunk
                // under -45 dB ends it.
                if (amplitude < (previousAmplitude + minNoiseAmplitude) / 2) {
                    speechDetected = false;
                    speechPending = true;
                }
            }
        }
		debug.info("speechDetected: " + speechDetected);
        return speechDetected;
    }

    /**
     * Averages absolute sample values with integer division. An average of 0 or 1, or no samples
     * at all, returns the baseline floor, while an average of 3276 gives about -20 dB.
     */
    private double computeAverageAmplitude(AudioBuffer buffer) {
        PcmSampleReader reader = new PcmSampleReader(buffer.getData(), buffer.getSize(), format.getBitDepth(), format.getChannels());
        int amplitude;
        int sum = 0;
        int count = 0;
        while ((amplitude = reader.readSample()) != PcmSampleReader.END_OF_STREAM) {
            sum += Math.abs(amplitude);
            count++;
        }
        if (count != 0) {
            if (sum / count <= 1) {
                return baseline[0];
            } else {
                return amplitudeToDb(sum / count);
            }
        } else {
            return baseline[0];
        }
    }

    /**
     * Gives 20*log10 of the value relative to full scale; a value of 1 gives about -90.3 dB for
     * 16-bit audio.
     */
    private double amplitudeToDb(int amplitude) {
        return 20 * MathUtil.log10(amplitude / maxAmplitude);
    }


    private double[] computeSpectrum(AudioBuffer buffer) {
        PcmSampleReader reader = new PcmSampleReader(buffer.getData(), buffer.getSize(), format.getBitDepth(), format.getChannels());
        int index = 0;
        int amplitude;
        // One slot per sample: a 512-byte 16-bit chunk gives 256 samples, a power of two, while a
        // chunk of 320 samples gives an empty spectrum.
        double[] rawFrame = new double[buffer.getSize() / reader.getBytesPerSample()];
        double[] frame;
        // FFT needs a power-of-two frame length
        if (rawFrame.length > 0 && (rawFrame.length & (rawFrame.length - 1)) == 0) {
            while ((amplitude = reader.readSample()) != PcmSampleReader.END_OF_STREAM) {
                rawFrame[index] = amplitude;
                index++;
            }
            frame = FFT.magUsefulPart(FFT.fft(rawFrame));
        } else {
            debug.info("Chunk length is not applicable for FFT!!!");
            frame = new double[0];
        }
        return frame;
    }


}
