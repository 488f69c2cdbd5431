/*
 * Network request named asr-stream that carries speech-recognition session parameters. attachQuery
 * writes the language, session, screen, sequence and end-speech values into the query, along with
 * optional audio and an optional location. Each transaction callback except onReply runs the
 * NetRequest handling first and then forwards the event to the supplied TransactionListener.
 */
package sdk;

import com.jalnetec.ab.asr.SpeechStreamParameters;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.data.LocationCodec;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;
import com.jalnetec.nb.internal.network.TransactionListener;

public class SpeechStreamRequest extends NetRequest
{
  private SpeechStreamParameters parameters;
  private TransactionListener listener;

  public SpeechStreamRequest(SpeechStreamParameters parameters, TransactionListener listener)
  {
    this.parameters = parameters;
    this.listener = listener;
  }

  @Override
  protected String buildQuery()
  {
    return "asr-stream";
  }

  @Override
  public void onSuccess(NetListener transaction)
  {
    // The base class handles the event before the listener is told; the other callbacks keep the
    // same order.
    super.onSuccess(transaction);
    listener.onSuccess(transaction);
  }

  @Override
  public void onStatus(NetListener transaction, int status)
  {
    super.onStatus(transaction, status);
    listener.onStatus(transaction, status);
  }

  @Override
  public void onFailure(NetListener transaction, NBException exception)
  {
    super.onFailure(transaction, exception);
    listener.onFailure(transaction, exception);
  }

  @Override
  public void onReply(NetListener transaction, DataNode reply)
  {
    // Replies go straight to the listener without calling the base class.
    listener.onReply(transaction, reply);
  }

  @Override
  public void attachQuery(DataNode2 query)
  {
    ResponseValues.putString(query, "user-lang", parameters.getLang());
    ResponseValues.putString(query, "session-id", parameters.getSessionID());
    ResponseValues.putString(query, "asr-screen", parameters.getAsrScreen());
    // Sequence id and end-speech marker are both written as long values.
    LittleEndianLongs.writeLong(query, "sequence-id", parameters.getSequenceID());
    LittleEndianLongs.writeLong(query, "end-speech", parameters.getEndSpeech());
    if (parameters.getAudio() != null) {
      // Created with query as its parent; the format string and raw audio bytes are written onto
      // this child.
      DataNode2 parent = new DataNode2("audio", query);
      ResponseValues.putString(parent, "format", parameters.getAudio().getFormat());
      parent.putBytes("data", parameters.getAudio().getData());
    }
    // A location element is added only when one is present.
    if (parameters.getLocation() != null)
      query.addChild(LocationCodec.locationToElement(parameters.getLocation()));
  }

  public SpeechStreamParameters getParameters()
  {
    return parameters;
  }

  @Override
  public void onCancel(NetListener transaction) {
    super.onCancel(transaction);
    listener.onCancel(transaction);
  }
}
