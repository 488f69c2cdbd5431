package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.Place;

/**
 * StreetInfo defines the streets, either as a Place or as primary and
 * secondary street names.
 */
public class StreetInfo
{
	/**
	 * The setters keep these fields exclusive, either a Place or the street names. The two-name
	 * constructor leaves location null.
	 */
	private Place location;
	private String destinationStreet;
	private String destinationSecondaryStreet;

	/**
	 * Construct a new StreetInfo instance with a given Place.
	 * 
	 * @param location
	 * 		Place to be set
	 */
	public StreetInfo(Place location)
	{
		this.location = location;
	}

	/**
	 * Construct a new StreetInfo instance with primary street and secondary street name.
	 * 
	 * @param street
	 * 		The name of primary street
	 * @param secondaryStreet
	 * 		The name of secondary street
	 */
	public StreetInfo(String street, String secondaryStreet)
	{
		this.destinationStreet = street;
		this.destinationSecondaryStreet = secondaryStreet;
	}

	/**
	 * Get the name of the secondary street.
	 * 
	 * @return
	 * 		The name of the secondary street(nullable)
	 */
	public String getDestinationSecondaryStreet()
	{
		return this.destinationSecondaryStreet;
	}

	/**
	 * Get the name of the primary street.
	 * 
	 * @return
	 * 		The name of the primary street(nullable)
	 */
	public String getDestinationStreet()
	{
		return this.destinationStreet;
	}

	/**
	 * Get the street, which was defined as a Place object.
	 * 
	 * @return
	 * 		The street
	 */
	public Place getLocation()
	{
		return location;
	}

	/**
	 * Set the name of the secondary street. If a Place was set
	 * in StreetInfo, assigning the name of the street will cause the Place
	 * to be lost.
	 * 
	 * @param street
	 *            The name of the secondary street.
	 */
	public void setDestinationSecondaryStreet(String street)
	{
		this.destinationSecondaryStreet = street;
		// Clears the Place even when only the secondary name changes, though the primary name is
		// kept.
		this.location = null;
	}

	/**
	 * Set the name of the primary street. If a Place was set
	 * in StreetInfo, assigning the name of the street will cause the Place
	 * to be lost.
	 * 
	 * @param street
	 *            The name of the primary street.
	 * 
	 */
	public void setDestinationStreet(String street)
	{
		this.destinationStreet = street;
		this.location = null;
	}

	/**
	 * Set the Place of the street. If a primary/secondary street(name) was set
	 * in StreetInfo, assigning the Place of the street will cause the names of
	 * two streets lost.
	 * 
	 * @param location
	 *            The Place of the street
	 */
	public void setLocation(Place location)
	{
		this.location = location;
		this.destinationStreet = null;
		this.destinationSecondaryStreet = null;
	}
}
