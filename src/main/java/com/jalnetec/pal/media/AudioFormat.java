package com.jalnetec.pal.media;

public class AudioFormat
{
	public final static int TYPE_WAV = 0;
	public final static int TYPE_AMR = 1;
	public final static int TYPE_QCELP = 2;
    public final static int TYPE_EVRC = 3;
    public final static int TYPE_SPEEX = 4;

    // Audio encoding
    public final static int ENCODING_PCM = 1;

	//the type will be constant, can't be changed by setters
	private final int type;

	private int sampleRate;

	private int bitDepth;

	private int channels;

	//will be used by  WAV format only
	private int encoding;

	/**
	 * 
	 * @param type
	 * 
	 * Supported audio formats:
	 * TYPE_WAV, TYPE_AMR, TYPE_QCELP, TYPE_EVRC, TYPE_SPEEX
	 */
	public AudioFormat(int type)
	{
		// Accepts only 0 to 4, the range of the TYPE_ constants, so a new type must widen this
		// check.
		if (type < 0 || type > 4)
			throw new IllegalArgumentException("Wrong audio type: " + type);
		else
			this.type = type;
	}
	
	private static void appendSampleRate(StringBuffer mimeTypeBuilder, int sampleRate)
	{
		mimeTypeBuilder.append("rate=").append(sampleRate);
	}
	
	private static void appendBitDepth(StringBuffer mimeTypeBuilder, int bitdepth)
	{
		mimeTypeBuilder.append("bit=").append(bitdepth);
	}
	
	/**
	 * @return the bitDepth
	 */
	public int getBitDepth()
	{
		return bitDepth;
	}

	/**
	 * @return the channels
	 */
	public int getChannels()
	{
		return channels;
	}

	/**
	 * @return the encoding
	 */
	public int getEncoding()
	{
		return encoding;
	}

	/**
	 * @return the sampleRate
	 */
	public int getSampleRate()
	{
		return sampleRate;
	}

	/**
	 * @return the type
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * @param bitDepth the bitDepth to set
	 */
	public void setBitDepth(int bitDepth)
	{
		this.bitDepth = bitDepth;
	}

	/**
	 * @param channels the channels to set
	 */
	public void setChannels(int channels)
	{
		this.channels = channels;
	}

	/**
	 * @param encoding the encoding to set
	 */
	public void setEncoding(int encoding)
	{
		this.encoding = encoding;
	}

	/**
	 * @param sampleRate the sampleRate to set
	 */
	public void setSampleRate(int sampleRate)
	{
		this.sampleRate = sampleRate;
	}
	
	/**
	 * Builds the MIME string from the current fields; unset numeric fields appear as 0.
	 */
	public String toMIMEType()
	{
		StringBuffer mimeTypeBuilder = new StringBuffer();
		mimeTypeBuilder.append("audio/");
		// TYPE_EVRC matches no case and yields just "audio/".
		switch(type)
		{
		// AMR has no parameters, so a sample rate set on an AMR format is not included.
		case TYPE_AMR:
			mimeTypeBuilder.append("amr");
			break;
			
		case TYPE_SPEEX:
			mimeTypeBuilder.append("x-speex").append(";");
			appendSampleRate(mimeTypeBuilder, sampleRate);
			break;
			
		case TYPE_QCELP:
			// For example, QCELP at 8000 Hz gives "audio/QCELP;rate=8000".
			mimeTypeBuilder.append("QCELP").append(";");
			appendSampleRate(mimeTypeBuilder, sampleRate);
			break;

		case TYPE_WAV:
			mimeTypeBuilder.append("x-wav").append(";");
			// Only ENCODING_PCM adds a codec part; any other encoding value is left out.
			switch (encoding)
			{
			case ENCODING_PCM:
				mimeTypeBuilder.append("codec=pcm").append(";");
				break;
			}
			
			// For example, PCM at 16 bits and 16000 Hz gives
			// "audio/x-wav;codec=pcm;bit=16;rate=16000".
			appendBitDepth(mimeTypeBuilder, bitDepth);
			mimeTypeBuilder.append(";");
			appendSampleRate(mimeTypeBuilder, sampleRate);
			break;
		}
		
		return mimeTypeBuilder.toString();
	}
}
