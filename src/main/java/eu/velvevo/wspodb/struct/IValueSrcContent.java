/*
 * Read access to a stored node value: its content of type C, and its extensions looked up by typed
 * key.
 */
package eu.velvevo.wspodb.struct;

import eu.velvevo.wspodb.config.WspOdbTypes;

public interface IValueSrcContent<C> {
  <T> T getExtension(WspOdbTypes<T> pKey);
  C getContent();
}
