/*
 * Holds the result of an authentication exchange as a read-only AuthenticationInformation, which
 * is assembled through the nested Builder. A caller starts a Builder in one of two ways: from a
 * status byte and the request's AuthenticationParameters, or by copying every value out of an
 * existing AuthenticationInformation. It then sets optional values through chained setters and
 * calls build(). The built object exposes each value through the interface getters, and toString
 * renders them as a semicolon-separated summary with the PIN hidden.
 */
package sdk;

import com.jalnetec.ab.auth.AuthenticationInformation;
import com.jalnetec.ab.auth.AuthenticationParameters;

import java.util.Vector;

/**
 * Every field is final and set once from the Builder, so the object's references cannot change
 * after build(). The apnInfo Vector is held by reference, though, so changes made through the
 * caller's Vector remain visible here.
 */
public class AuthenticationResponse implements AuthenticationInformation{

    private final byte status;
    private final AuthenticationParameters mvsParameters;
    private final String message;
    private final String mdn;
    private final String countryInfo;
    private final String pin;
    private final String phoneCountryCode;
    private final String cpp;
    private final long waitTime;
    private final Vector apnInfo;

    /**
     * Private so that Builder.build() is the only way to create an instance; each value is taken
     * from the builder as it stands at that moment.
     */
    private AuthenticationResponse(Builder builder){
        status = builder.status;
        mvsParameters=builder.mvsParameters;
        message=builder.message;
        mdn=builder.mdn;
        countryInfo=builder.countryInfo;
        pin=builder.pin;
        phoneCountryCode=builder.phoneCountryCode;
        cpp=builder.cpp;
        waitTime=builder.waitTime;
        apnInfo=builder.apnInfo;
    }
    @Override
    public Vector getAPNInfo() {
        return apnInfo;
    }

    @Override
    public String getCPP() {
        return cpp;
    }

    @Override
    public String getCountryInfo() {
        return countryInfo;
    }

    @Override
    public String getMDN() {
        return mdn;
    }

    @Override
    public AuthenticationParameters getMVSParameters() {
        return mvsParameters;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getPIN() {
        return pin;
    }

    @Override
    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }

    @Override
    public byte getStatus() {
        return status;
    }

    @Override
    public long getWaitTime() {
        return waitTime;
    }

    @Override
    public String toString(){
        StringBuffer s = new StringBuffer();
        // Appending the Class object writes its Class.toString form, the word class followed by
        // the fully qualified name, as the first segment.
        s.append(AuthenticationResponse.class).append(";");
        // Throws if mvsParameters is null. Note that the PIN is masked in the text.
        s.append("requestType=").append(mvsParameters.getRequestType()).append(";");
        s.append("status=").append(status).append(";");
        s.append("mdn=").append(mdn).append(";");
        s.append("countryInfo=").append(countryInfo).append(";");
        s.append("pin=").append(pin == null ? "null" : "****").append(";");
        s.append("phoneCC=").append(phoneCountryCode).append(";");
        s.append("cpp=").append(cpp).append(";");
        s.append("waitTime=").append(waitTime).append(";");
        s.append("message=").append(message).append(";");
        return s.toString();
    }

    /**
     * Values not set through a setter keep Java defaults: null for the strings and the Vector, and
     * zero for waitTime. status and mvsParameters are final because only a constructor fixes them.
     */
    public static class Builder{

        private String message;
        private long waitTime;
        private Vector apnInfo;
        private final byte status;
        private final AuthenticationParameters mvsParameters;
        private String mdn;
        private String countryInfo;
        private String pin;
        private String phoneCountryCode;
        private String cpp;

        public Builder(byte status,AuthenticationParameters mvsParameters){
            this.status=status;
            this.mvsParameters=mvsParameters;
        }

        /**
         * Copies every value from another AuthenticationInformation, so a caller can change one
         * value, such as the message, and build a new response while the source stays as it was.
         * Throws NullPointerException if info is null.
         */
        public Builder(AuthenticationInformation info){
            this.status=info.getStatus();
            this.mvsParameters=info.getMVSParameters();
            this.message=info.getMessage();
            this.mdn=info.getMDN();
            this.countryInfo=info.getCountryInfo();
            this.pin=info.getPIN();
            this.phoneCountryCode=info.getPhoneCountryCode();
            this.cpp=info.getCPP();
            this.waitTime=info.getWaitTime();
            this.apnInfo=info.getAPNInfo();
        }

        /**
         * Creates a new response on each call. The builder can be changed and built again without
         * affecting responses already built, apart from the shared Vector.
         */
        public AuthenticationInformation build(){
            return new AuthenticationResponse(this);
        }

        /**
         * Each setter returns this so that calls can be chained before build().
         */
        public Builder setWaitTime(long waitTime) {
            this.waitTime = waitTime;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setApnInfo(Vector apnInfo) {
            this.apnInfo = apnInfo;
            return this;
        }

        public Builder setMdn(String mdn) {
            this.mdn = mdn;
            return this;
        }

        public Builder setCountryInfo(String countryInfo) {
            this.countryInfo = countryInfo;
            return this;
        }

        public Builder setPin(String pin) {
            this.pin = pin;
            return this;
        }

        public Builder setPhoneCountryCode(String phoneCountryCode) {
            this.phoneCountryCode = phoneCountryCode;
            return this;
        }

        public Builder setCpp(String cpp) {
            this.cpp = cpp;
            return this;
        }
    }

}
