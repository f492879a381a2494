/*
 * Empty generic interface with type parameter T and no methods.
 */
package reactive.events;

public interface TypedMarker<T>
{
}
