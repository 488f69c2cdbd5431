/*
 * fft first places the samples in bit-reversed index order, then runs radix-2 butterfly passes of
 * size 2, 4 and so on up to n, in place on the real and imaginary arrays. magUsefulPart turns that
 * output into magnitudes.
 */
package com.jalnetec.util;

/**
 * Fast Fourier transform of real samples whose count is a power of two.
 */
public class FFT
{
	private FFT()
	{
	}

	/**
	 * @param samples real input, length a power of two
	 * @return the spectrum as {real parts, imaginary parts}, each as long as samples
	 */
	public static double[][] fft(double[] samples)
	{
		int n = samples.length;
		double[] re = new double[n];
		double[] im = new double[n];
		// bit-reversed order
		for (int i = 0, j = 0; i < n; i++)
		{
			re[j] = samples[i];
			int bit = n >> 1;
			while (bit > 0 && (j & bit) != 0)
			{
				j ^= bit;
				bit >>= 1;
			}
			j |= bit;
		}
		for (int size = 2; size <= n; size <<= 1)
		{
			double angle = -2 * Math.PI / size;
			for (int start = 0; start < n; start += size)
			{
				for (int k = 0; k < size / 2; k++)
				{
					double wr = Math.cos(angle * k);
					double wi = Math.sin(angle * k);
					int a = start + k;
					int b = a + size / 2;
					// t is the twiddle factor exp(-2πik/size) times element b; element a becomes a
					// + t and element b becomes a - t.
					double tr = wr * re[b] - wi * im[b];
					double ti = wr * im[b] + wi * re[b];
					re[b] = re[a] - tr;
					im[b] = im[a] - ti;
					re[a] += tr;
					im[a] += ti;
				}
			}
		}
		return new double[][] { re, im };
	}

	/**
	 * @param spectrum the result of fft
	 * @return the magnitudes of the first half of the spectrum, the part that a real signal does not
	 *         mirror
	 */
	public static double[] magUsefulPart(double[][] spectrum)
	{
		double[] re = spectrum[0];
		double[] im = spectrum[1];
		double[] mag = new double[re.length / 2];
		for (int i = 0; i < mag.length; i++)
		{
			mag[i] = Math.sqrt(re[i] * re[i] + im[i] * im[i]);
		}
		return mag;
	}
}
