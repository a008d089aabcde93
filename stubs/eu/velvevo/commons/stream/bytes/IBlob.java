// Stand-in for the commons library.
package eu.velvevo.commons.stream.bytes;

public interface IBlob {
  byte[] getBytes();
}
