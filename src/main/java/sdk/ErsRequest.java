/*
 * Builds an ERS network request from roadside details, turns the server's reply into an
 * ERSInformation, and forwards each lifecycle callback to the caller's TransactionListener after
 * the NetRequest base class handles it. onReply fills ersInfo before passing the reply on, so the
 * listener can call getErsInformation from within its own onReply.
 */
package sdk;

import com.jalnetec.ab.ers.ERSInformation;
import com.jalnetec.ab.ers.ERSParameters;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;
import com.jalnetec.nb.internal.network.TransactionListener;

import java.util.Vector;

public class ErsRequest extends NetRequest
{

    private TransactionListener listener;
    private ERSParameters parameters;
    private ERSInformation ersInfo;

    public ErsRequest(ERSParameters ersparameters, TransactionListener transactionlistener)
    {
        parameters = ersparameters;
        listener = transactionlistener;
    }

    /**
     * For each detail, writes its id, an optional gps child with packed bytes and an optional
     * phone child, all onto the same query node. An empty list throws IllegalArgumentException
     * before anything is written.
     */
    private void writeRoadsideDetails(DataNode2 datanode)
    {
        Vector vector = parameters.getRoadsideDetails();
        int i = vector.size();
        if(i == 0)
            throw new IllegalArgumentException("Invalid input parameter, size=0");
        for(int j = 0; j < i; j++)
        {
            ERSParameters.RoadsideDetail roadsidedetail = (ERSParameters.RoadsideDetail)vector.elementAt(j);
            datanode.putString("id", roadsidedetail.getId());
            if(roadsidedetail.getGps() != null)
            {
                DataNode2 gpsNode = new DataNode2("gps", datanode);
                gpsNode.putBytes("packed", roadsidedetail.getPackedGPS());
            }
            if(roadsidedetail.getPhone() != null)
            {
                DataNode2 phoneNode = new DataNode2("phone", datanode);
                phoneNode.putString("kind", roadsidedetail.getPhone().getKind());
                phoneNode.putString("country", roadsidedetail.getPhone().getCountryCode());
                phoneNode.putString("area", roadsidedetail.getPhone().getAreaCode());
                phoneNode.putString("number", roadsidedetail.getPhone().getNumber());
            }
        }

    }

    @Override
    protected String buildQuery()
    {
        // Names the server query that this request sends.
        return "ers";
    }

    @Override
    public void onSuccess(NetListener netlistener)
    {
        // Each callback runs the base class handling first and then the caller's listener.
        super.onSuccess(netlistener);
        listener.onSuccess(netlistener);
    }

    @Override
    public void onStatus(NetListener netlistener, int i)
    {
        super.onStatus(netlistener, i);
        listener.onStatus(netlistener, i);
    }

    @Override
    public void onFailure(NetListener netlistener, NBException nbexception)
    {
        super.onFailure(netlistener, nbexception);
        listener.onFailure(netlistener, nbexception);
    }

    @Override
    public void onReply(NetListener netlistener, DataNode datanode)
    {
        // A fresh ERSInformation is built for every reply, replacing any earlier one.
        ersInfo = new ERSInformation();
        // The error code and description come from a single error child; when it is absent, those
        // fields stay unset.
        DataNode errorNode = NodeUtils.getSingleChild(datanode, "error");
        if(errorNode != null)
        {
            ersInfo.setErrorCode(ResponseValues.getString(errorNode, "code"));
            ersInfo.setErrorMsg(ResponseValues.getString(errorNode, "description"));
        }
        DataNode contactNode = NodeUtils.getSingleChild(datanode, "ers-contact");
        DataNode phoneNode = null;
        if(contactNode != null)
        {
            ersInfo.setERSContactName(ResponseValues.getString(contactNode, "name"));
            // The phone number is read only from a phone child nested inside ers-contact, so a
            // reply without a contact has no number.
            phoneNode = NodeUtils.getSingleChild(contactNode, "phone");
        }
        if(phoneNode != null)
            ersInfo.setERSPhoneNumber(ResponseValues.getString(phoneNode, "number"));
        listener.onReply(netlistener, datanode);
    }

    @Override
    public void attachQuery(DataNode2 datanode2)
    {
        // Any IllegalArgumentException from an empty detail list surfaces to the code building the
        // query.
        writeRoadsideDetails(datanode2);
    }

    /**
     * Null until a reply has been received.
     */
    public ERSInformation getErsInformation()
    {
        return ersInfo;
    }

    @Override
    public void onCancel(NetListener netlistener)
    {
        super.onCancel(netlistener);
        listener.onCancel(netlistener);
    }
}
