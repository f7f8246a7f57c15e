package vn.dallalio.visualsupportforautism;

// Only here to trigger Data Binding to create its artifacts.
public class DataBindingTriggerClass {
}
