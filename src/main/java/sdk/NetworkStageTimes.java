package sdk;

/**
 * Holds the network transaction stage times
 * {DNS, connect, send, receive} and
 * {close, wait, total}.
 */
public class NetworkStageTimes {
    
    /**
     * Network transaction connect stage type
     */
    public static final String STAGE_CONNECT = "connect";
    
    /**
     * Network transaction send stage type
     */
    public static final String STAGE_SEND = "send";
    
    /**
     * Network transaction receive stage type
     */
    public static final String STAGE_RECEIVE = "receive";
    
    private String dnsStage;
    
    private String connectStage;
    
    private String sendStage;
    
    private String receiveStage;
    
    private String closeStage;
    
    private String waitStage;
    
    private String totalStage;
    
    
    /**
     * All stages start out unset (null).
     */
    public NetworkStageTimes(){
    }
    
    /**
     * Constructs a NetworkStageTimes object with set values;
     * close, wait and total stay unset.
     * @param dns dns stage
     * @param connect connect stage
     * @param send send stage
     * @param receive receive stage
     * 
     */
    public NetworkStageTimes(String dns, String connect, String send, String receive){
        this.dnsStage = dns;
        this.connectStage = connect;
        this.sendStage = send;
        this.receiveStage = receive;
    }
    
    
    /**
     * Constructs a NetworkStageTimes object with set values. 
     * @param dns dns stage
     * @param connect connect stage
     * @param send send stage
     * @param receive receive stage
     * @param close close stage
     * @param wait wait stage
     * @param total total network transaction time
     */
    public NetworkStageTimes(String dns, String connect, String send, String receive,
                            String close, String wait, String total){
        this.dnsStage = dns;
        this.connectStage = connect;
        this.sendStage = send;
        this.receiveStage = receive;
        this.closeStage = close;
        this.waitStage = wait;
        this.totalStage = total;
    }
    
    
    /**
     * Gets dns stage.
     * @return dns stage
     */
    public String getDnsStage(){
        return dnsStage;
    }
    
    
    /**
     * Sets dns stage.
     * @param dnsStage dns stage
     */
    public void setDnsStage(String dnsStage){
        this.dnsStage = dnsStage;
    }
    
    
    /**
     * Gets connect stage.
     * @return connect stage
     */
    public String getConnectStage(){
        return connectStage;
    }
    
    
    /**
     * Sets connect stage.
     * @param connectStage connect stage
     */
    public void setConnectStage(String connectStage){
        this.connectStage = connectStage;
    }
    
    
    /**
     * Gets send stage.
     * @return send stage
     */
    public String getSendStage(){
        return sendStage;
    }
    
    
    /**
     * Sets send stage.
     * @param sendStage send stage
     */
    public void setSendStage(String sendStage){
        this.sendStage = sendStage;
    }
    
    
    /**
     * Gets receive stage.
     * @return receive stage
     */
    public String getReceiveStage(){
        return receiveStage;
    }
    
    
    /**
     * Sets receive stage.
     * @param receiveStage receive stage
     */
    public void setReceiveStage(String receiveStage){
        this.receiveStage = receiveStage;
    }
    
    
    /**
     * Gets stage close.
     * @return close stage
     */
    public String getCloseStage(){
        return closeStage;
    }
    
    
    /**
     * Sets stage close
     * @param closeStage close stage
     */
    public void setCloseStage(String closeStage){
        this.closeStage = closeStage;
    }
    
    
    /**
     * Gets stage wait.
     * @return wait stage
     */
    public String getWaitStage(){
        return waitStage;
    }
    
    
    /**
     * Sets stage wait.
     * @param waitStage wait stage
     */
    public void setWaitStage(String waitStage){
        this.waitStage = waitStage;
    }
    
    
    /**
     * Gets stage total.
     * @return total stage
     */
    public String getTotalStage(){
        return totalStage;
    }
    
    
    /**
     * Sets stage total.
     * @param totalStage total stage
     */
    public void setTotalStage(String totalStage){
        this.totalStage = totalStage;
    }

}
