/*
 * Stand-in for Google Play services' lifecycle delegate interface, which the first commit's
 * maps.i0.y and maps.i0.z extend; they use none of its members, so it declares none.
 */
package b.a.b.a.e;

public interface a_2 {
}
