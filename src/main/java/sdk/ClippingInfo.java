package sdk;

/**
 * Holds the result of a clipping request: status, description and clipping id, each set separately
 * and null until set.
 */
public class ClippingInfo extends CouponResultInfo {

    String status;

    String description;

    String clippingId;

    /**
     * Sets the status.
     *
     * @param status
     *            the status.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Sets the description.
     *
     * @param description
     *            the description.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Sets the clipping_ID.
     *
     * @param clippingId
     *            the clipping_ID.
     */
    public void setClippingId(String clippingId) {
        this.clippingId = clippingId;
    }

    /**
     * @return clipping_ID.
     */
    public String getClippingId() {
        return this.clippingId;

    }

    /**
     * @return description.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * @return status.
     */
    public String getStatus() {
        return this.status;
    }

}
