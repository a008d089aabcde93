// Stand-in for the host API.
package eu.velvevo.wsp.item;

public interface IWspSrc {
  enum WspNodeType {
    folder, item, resource
  }
}
