package android.taobao.agoo.client.DO;

import java.io.Serializable;

/**
 * Marks the request and response objects of the push SDK's MTOP calls.
 */
public interface IMTOPDataObject extends Serializable {
}
