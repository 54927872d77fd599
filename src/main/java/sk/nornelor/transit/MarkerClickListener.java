package sk.nornelor.transit;

class MarkerClickListener implements b.a.c.a.g.e {
    final MapFragment2 owner;

    MarkerClickListener(MapFragment2 mapFragment2) {
        this.owner = mapFragment2;
    }

    @Override // b.a.c.a.g.e
    public boolean a(b.a.c.a.g.a_2 item) {
        this.owner.onMarkerClick(item);
        return true;
    }
}
