/*
 * Turns one speech-recognition field into a field-data node holding its name, type, text, cursor
 * position, utterance id, encoding and raw utterance bytes; AsrRequest adds one such node for each
 * field.
 */
package sdk;

import com.jalnetec.ab.asr.SpeechRecognitionData;

class FieldDataXml {

    static DataNode2 toXml(SpeechRecognitionData data) {
        DataNode2 result = new DataNode2("field-data");
        ResponseValues.putString(result, "field-name", data.getFieldName());
        ResponseValues.putString(result, "field-type", data.getDataType());
        ResponseValues.putString(result, "field-text", data.getText());
        LittleEndianLongs.writeLong(result, "cursor-position", data.getCusrorPosition());
        ResponseValues.putString(result, "utterance-id", data.getVoiceID());
        ResponseValues.putString(result, "utterance-encoding", data.getVoiceEncoding());
        result.putBytes("utterance-data", data.getVoiceData());
        return result;
    }
}
